/*
 * Stand-in for the picker's copy of the zoomable image view library (PhotoViewAttacher): its
 * listener types, and an attacher that gives a plain ImageView pinch zoom between 1x and 3x about
 * its centre and reports taps on the picture.
 */
package com.taobao.android.pissarro.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher {
    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private OnPhotoTapListener mPhotoTapListener;

    /** Told of a single tap on the view, with the tap's position in the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /** Told of a tap on the picture, with the tap's position as fractions of the picture. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Told where the picture lies in the view after it is laid out, loaded or zoomed. */
    public interface OnMatrixChangedListener {
        void onMatrixChanged(RectF rect);
    }

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        final GestureDetector taps = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mPhotoTapListener == null || mImageView.getDrawable() == null) {
                    return false;
                }
                RectF rect = new RectF(mImageView.getDrawable().getBounds());
                mImageView.getImageMatrix().mapRect(rect);
                rect.offset(mImageView.getPaddingLeft(), mImageView.getPaddingTop());
                if (rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                setScale(1f);
                return true;
            }
        });
        final ScaleGestureDetector pinch = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(mImageView.getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pinch.onTouchEvent(event);
                taps.onTouchEvent(event);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    /** Fits the zoom to a new picture: it starts unzoomed. */
    public void update() {
        setScale(1f);
    }

    private void setScale(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        mImageView.setScaleX(scale);
        mImageView.setScaleY(scale);
    }
}
