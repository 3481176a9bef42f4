/*
 * Zooms and pans what a RecyclerView draws. Touch events feed a scale detector and a gesture
 * detector, which update one shared scale and offset; dispatchDraw applies these to the canvas
 * before drawing the children. Only drawing is transformed, while item layout and the list's own
 * scrolling are left alone. The list still receives each event unless a pinch is in progress.
 */
package com.alibaba.lriver.ui.document;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that, once scaling is enabled, zooms its content with two fingers (1x to 3x) around the
 * pinch centre, pans the zoomed content, and goes back to 1x on a double tap.
 */
public class ZoomRecyclerView extends RecyclerView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private boolean mEnableScale;
    private float mScale = MIN_SCALE;
    private float mTranslateX;
    private float mTranslateY;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public ZoomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ZoomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new scale to 1..3 first: at 2.5, a step factor of 1.5 gives 3.75,
                // which is held at 3.
                float scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                // factor is the step that remains after clamping, so the focus point keeps its
                // screen position: the offset becomes f - (f - t) * factor. For example, going
                // from 1x to 2x with focus x 100 and offset 0 gives offset -100, and content x 100
                // is still drawn at -100 + 2 * 100 = 100.
                float factor = scale / mScale;
                mTranslateX = detector.getFocusX() - (detector.getFocusX() - mTranslateX) * factor;
                mTranslateY = detector.getFocusY() - (detector.getFocusY() - mTranslateY) * factor;
                mScale = scale;
                // Clamping runs after the focus maths, so near the edges the content can shift
                // away from the pinch centre.
                clampTranslation();
                invalidate();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x there is nothing to pan, so the scroll is left unconsumed.
                if (mScale <= MIN_SCALE) {
                    return false;
                }
                // distanceX is the previous position minus the current one, so subtracting it
                // moves the content with the finger. Only the horizontal offset changes here;
                // vertical drags stay with the list's scrolling.
                mTranslateX -= distanceX;
                clampTranslation();
                invalidate();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Returns to 1x from any zoom. The detector only sees events while scaling is
                // enabled.
                mScale = MIN_SCALE;
                mTranslateX = 0;
                mTranslateY = 0;
                invalidate();
                return true;
            }
        });
    }

    public void setEnableScale(boolean enableScale) {
        mEnableScale = enableScale;
        // Turning scaling off also drops any zoom, so the list is not left at a scale it can no
        // longer change.
        if (!enableScale) {
            mScale = MIN_SCALE;
            mTranslateX = 0;
            mTranslateY = 0;
            invalidate();
        }
    }

    public float getScale() {
        return mScale;
    }

    private void clampTranslation() {
        // Keeps the scaled content covering the view, with the offset between size * (1 - scale)
        // and 0. For a width of 1000 at 2x the range is -1000 to 0; at 1x, or before layout when
        // the size is 0, both bounds are 0.
        float minX = getWidth() - getWidth() * mScale;
        float minY = getHeight() - getHeight() * mScale;
        mTranslateX = Math.min(0, Math.max(minX, mTranslateX));
        mTranslateY = Math.min(0, Math.max(minY, mTranslateY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mEnableScale) {
            // Both detectors see every event, so a double tap or a drag is tracked next to a
            // pinch. The detectors' return values are ignored.
            mScaleDetector.onTouchEvent(e);
            mGestureDetector.onTouchEvent(e);
            // During a pinch the event is kept from the list so it does not scroll at the same
            // time; otherwise the list handles the event as usual.
            if (mScaleDetector.isInProgress()) {
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Relies on the scale being exactly 1. The clamp and the resets set it to MIN_SCALE
        // itself, so the plain draw path is taken whenever there is no zoom.
        if (mScale == MIN_SCALE) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        // Translating before scaling keeps the offset in screen pixels: content point p is drawn
        // at offset + scale * p.
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
