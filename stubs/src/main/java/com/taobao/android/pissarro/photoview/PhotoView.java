/*
 * Stand-in for the picker's copy of the zoomable image view library (PhotoView): an ImageView
 * that pinching zooms between 1x and 3x (a double tap resets it) and that reports single taps.
 */
package com.taobao.android.pissarro.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private PhotoViewAttacher.OnViewTapListener mTapListener;
    private float mScale = 1f;
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mTapListener != null) {
                    mTapListener.onViewTap(PhotoView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                applyScale(1f);
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                applyScale(mScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mTapListener = listener;
    }

    public float getScale() {
        return mScale;
    }

    private void applyScale(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
