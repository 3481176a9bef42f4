/*
 * Stand-in for the picker's copy of the zoomable image view library (PhotoView): an ImageView
 * that pinching zooms between 1x and 3x about its centre (a double tap resets it), that reports
 * single taps, and that tells a listener where the picture lies on screen after each change.
 */
package com.taobao.android.pissarro.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private PhotoViewAttacher.OnViewTapListener mTapListener;
    private PhotoViewAttacher.OnPhotoTapListener mPhotoTapListener;
    private PhotoViewAttacher.OnMatrixChangedListener mMatrixListener;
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
                RectF rect = getDisplayRect();
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(PhotoView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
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

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
        mMatrixListener = listener;
    }

    /** Copies the zoom on top of the fitted picture (a scale about the view's centre) into matrix. */
    public void getSuppMatrix(Matrix matrix) {
        matrix.setScale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Takes the zoom back from a matrix that getSuppMatrix gave. */
    public void setDisplayMatrix(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        applyScale((float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]));
    }

    /** Where the picture lies in this view's frame, zoom included, or null with no picture. */
    public RectF getDisplayRect() {
        if (getDrawable() == null) {
            return null;
        }
        RectF rect = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        Matrix supp = new Matrix();
        getSuppMatrix(supp);
        supp.mapRect(rect);
        return rect;
    }

    public float getScale() {
        return mScale;
    }

    private void applyScale(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
        dispatchMatrixChanged();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        dispatchMatrixChanged();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        dispatchMatrixChanged();
    }

    private void dispatchMatrixChanged() {
        RectF rect = mMatrixListener == null ? null : getDisplayRect();
        if (rect != null) {
            mMatrixListener.onMatrixChanged(rect);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
