/*
 * Draws the PIN progress dots. A Builder turns dimension and color resources from the PinView into
 * a radius and two paints, and build places an indicator at a centre point. Each indicator keeps
 * only its centre and a reference to its Builder, and reads the radius and paints each time it
 * draws. A setter called after build therefore changes indicators already made.
 */
package com.cyneDex.MyAppLocker.indicators;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.cyneDex.MyAppLocker.PinView;

/**
 * Shows one PIN digit of the {@link PinView}: a ring, filled once the digit is typed.
 */
public final class CircleIndicator {

    private final float mCenterX;
    private final float mCenterY;
    /**
     * Shared by every indicator built from the same Builder; nothing is copied at build time.
     */
    private final Builder mBuilder;

    private CircleIndicator(Builder builder, float centerX, float centerY) {
        mBuilder = builder;
        mCenterX = centerX;
        mCenterY = centerY;
    }

    public void draw(Canvas canvas, boolean isFilled) {
        if (isFilled) {
            // The filled disc goes down first, so the ring drawn next stays visible on top of it.
            canvas.drawCircle(mCenterX, mCenterY, mBuilder.mRadius, mBuilder.mFilledPaint);
        }
        // Drawn whether or not the digit is typed, so an empty slot still shows its outline.
        canvas.drawCircle(mCenterX, mCenterY, mBuilder.mRadius, mBuilder.mStrokePaint);
    }

    /**
     * The look of the indicators, from dimension and color resources.
     */
    public static class Builder {

        private final PinView mPinView;
        private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Stays 0 until setIndicatorRadius is called.
         */
        private float mRadius;

        public Builder(PinView pinView) {
            mPinView = pinView;
            mStrokePaint.setStyle(Paint.Style.STROKE);
        }

        public Builder setIndicatorRadius(@DimenRes int radius) {
            // getDimension gives the resource's value in pixels for the view's display.
            mRadius = mPinView.getResources().getDimension(radius);
            return this;
        }

        public Builder setIndicatorStrokeWidth(@DimenRes int strokeWidth) {
            mStrokePaint.setStrokeWidth(mPinView.getResources().getDimension(strokeWidth));
            return this;
        }

        public Builder setIndicatorFilledColorResource(@ColorRes int filledColor) {
            mFilledPaint.setColor(ContextCompat.getColor(mPinView.getContext(), filledColor));
            return this;
        }

        public Builder setIndicatorStrokeColorResource(@ColorRes int strokeColor) {
            mStrokePaint.setColor(ContextCompat.getColor(mPinView.getContext(), strokeColor));
            return this;
        }

        /**
         * An indicator with this look, centred at the given point.
         */
        public CircleIndicator build(float centerX, float centerY) {
            return new CircleIndicator(this, centerX, centerY);
        }
    }
}
