package com.cyneDex.MyAppLocker.keys;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.core.content.ContextCompat;

import com.cyneDex.MyAppLocker.PinView;

/**
 * A key of the {@link PinView} keypad: a circle inside its bounds with its name in the middle.
 * A key without a name is the delete key, drawn as a left arrow.
 */
public final class RoundKey {

    private final String mName;
    private final RectF mBounds;
    private final Builder mBuilder;

    private RoundKey(Builder builder, String name, RectF bounds) {
        mBuilder = builder;
        mName = name;
        mBounds = bounds;
    }

    public void draw(Canvas canvas) {
        float centerX = mBounds.centerX();
        float centerY = mBounds.centerY();
        float radius = Math.min(mBounds.width(), mBounds.height()) / 2 - mBuilder.mKeyPadding;
        canvas.drawCircle(centerX, centerY, radius, mBuilder.mStrokePaint);

        if (mName != null) {
            Paint textPaint = mBuilder.mTextPaint;
            // Centres the text vertically around the baseline offset.
            canvas.drawText(mName, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else {
            float half = radius / 2;
            canvas.drawLine(centerX - half, centerY, centerX + half, centerY, mBuilder.mStrokePaint);
            canvas.drawLine(centerX - half, centerY, centerX, centerY - half, mBuilder.mStrokePaint);
            canvas.drawLine(centerX - half, centerY, centerX, centerY + half, mBuilder.mStrokePaint);
        }
    }

    /**
     * The look of the keys, from dimension and color resources.
     */
    public static class Builder {

        private final PinView mPinView;
        private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float mKeyPadding;

        public Builder(PinView pinView) {
            mPinView = pinView;
            mStrokePaint.setStyle(Paint.Style.STROKE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }

        public Builder setKeyPadding(@DimenRes int keyPadding) {
            mKeyPadding = mPinView.getResources().getDimension(keyPadding);
            return this;
        }

        public Builder setKeyStrokeWidth(@DimenRes int keyStrokeWidth) {
            mStrokePaint.setStrokeWidth(mPinView.getResources().getDimension(keyStrokeWidth));
            return this;
        }

        public Builder setKeyTextSize(@DimenRes int keyTextSize) {
            mTextPaint.setTextSize(mPinView.getResources().getDimension(keyTextSize));
            return this;
        }

        public Builder setKeyStrokeColorResource(@ColorRes int keyStrokeColor) {
            mStrokePaint.setColor(ContextCompat.getColor(mPinView.getContext(), keyStrokeColor));
            return this;
        }

        public Builder setKeyTextColorResource(@ColorRes int keyTextColor) {
            mTextPaint.setColor(ContextCompat.getColor(mPinView.getContext(), keyTextColor));
            return this;
        }

        /**
         * A key with this look; a null name gives the delete key.
         */
        public RoundKey build(String name, RectF bounds) {
            return new RoundKey(this, name, bounds);
        }
    }
}
