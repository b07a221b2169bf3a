package com.cyneDex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo viewer's page image. Universal Image Loader fills it like any ImageView, and a pinch
 * zooms it between 1x and 4x around the point between the fingers. While two fingers are down the
 * pager is asked not to take the gesture as a swipe.
 */
public class ZoomableImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1.0f;
    private static final float MAX_SCALE = 4.0f;

    private final ScaleGestureDetector scaleDetector;
    private float scaleFactor = MIN_SCALE;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Zoom grows from where the fingers are; a view at rest zooms from that point too.
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleFactor = Math.max(MIN_SCALE, Math.min(scaleFactor * detector.getScaleFactor(), MAX_SCALE));
                setScaleX(scaleFactor);
                setScaleY(scaleFactor);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector measures the fingers as they are on screen, not in this view's zoomed
        // coordinates, so that a pinch in is seen as one and zooms back out.
        MotionEvent onScreen = MotionEvent.obtain(event);
        onScreen.transform(getMatrix());
        scaleDetector.onTouchEvent(onScreen);
        onScreen.recycle();
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Keeping the stream (from the first finger down) is what lets a later second finger pinch.
        return true;
    }
}
