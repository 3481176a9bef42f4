/*
 * Each touch event goes to both detectors. Pinch and double tap zoom through zoomBy, drags
 * translate suppMatrix, and each change ends in apply. apply multiplies the fitting matrix by the
 * user's zoom and pan, re-centres or clamps the result, and hands it to the ImageView. A change in
 * the view's size refits the photo and discards any zoom.
 */
package me.ele.ecamera.lib.ui.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the drawable is fitted and centred, pinch or double tap zooms it
 * between MIN_SCALE and MAX_SCALE, a drag pans it, and a single tap on the photo is reported with
 * its position as fractions of the drawable's width and height. Call update() after the drawable
 * changes.
 */
public class PhotoViewAttacher2 implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Scales are relative to the fitted size, measured on suppMatrix alone, so 1 means exactly
     * fitted.
     */
    static final float MIN_SCALE = 1f;
    static final float MID_SCALE = 2f;
    static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * baseMatrix fits the drawable into the padded area, suppMatrix holds the user's zoom and pan,
     * and drawMatrix is their product, rebuilt by apply.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher2(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Example: if the photo is shown from x 100 to 500 and the tap is at x 300, the
                // reported x is (300 - 100) / 400 = 0.5.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher2.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles the zoom: below 2 it zooms to 2, otherwise back to 1 (from 3,
                // the factor is 1/3).
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, so negating them makes
                // the photo follow the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        // Before the first layout the width is 0, so the fit is skipped and onLayoutChange refits
        // later.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Fits the current drawable again and resets the zoom.
     */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /**
     * Zooming always scales x and y by the same factor, so the x scale stands for both.
     */
    private float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamping example: at scale 2.5 a factor of 1.6 would give 4, so the target is 3 and the
        // applied factor is 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
        float applied = target / getScale();
        suppMatrix.postScale(applied, applied, focusX, focusY);
        apply();
    }

    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * Keeps the photo from being dragged away from the view's edges, then shows it.
     */
    private void apply() {
        // postConcat applies the fit first, then the user's zoom and pan, which are in view
        // coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = imageView.getWidth();
            float viewHeight = imageView.getHeight();
            // A photo narrower than the view is centred: view 1000, width 600, left 50 gives dx =
            // 200 - 50 = 150. A wider one is shifted only to close a gap at the left or right
            // edge.
            float dx = rect.width() <= viewWidth ? (viewWidth - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < viewWidth ? viewWidth - rect.right : 0;
            float dy = rect.height() <= viewHeight ? (viewHeight - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < viewHeight ? viewHeight - rect.bottom : 0;
            // The correction goes into suppMatrix so that the next gesture starts from the clamped
            // position. drawMatrix is then rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims every touch, so the later move and up events keep reaching the
        // detectors.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits, because update also resets the zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
