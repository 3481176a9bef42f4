/*
 * Draws the image through a matrix built from two parts. baseMatrix fits the drawable, centred,
 * inside the view, and zoomMatrix adds the user's pinch scale and pan on top. Each gesture changes
 * zoomMatrix. fitBounds then keeps the image centred or pulled to the view's edges and updates
 * atEdge, and applyMatrix sets the combined matrix. scale tracks the total factor in zoomMatrix
 * and stays between 1 and maxZoom.
 */
package me.ele.newretail.jsbridge.imagepreview.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view that zooms with two fingers (up to the max zoom) and pans while zoomed. The pager
 * keeps its swipe while the image is at its base scale or its edge has been reached.
 */
public class ImageTouchView extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float maxZoom = 3.0f;
    private float scale = 1.0f;
    private float lastX;
    private float lastY;
    /**
     * Starts true, so an image that has not been zoomed never holds back the pager.
     */
    private boolean atEdge = true;

    public ImageTouchView(Context context) {
        this(context, null);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the pinch to the range 1 to maxZoom. At scale 2 with a factor of 2 and
                // maxZoom 3, the target is 3 and the applied factor is 1.5.
                float target = Math.max(1.0f, Math.min(maxZoom, scale * detector.getScaleFactor()));
                float factor = target / scale;
                scale = target;
                // Scaling about the focus point keeps the spot under the fingers in place.
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fitBounds();
                return true;
            }
        });
    }

    /**
     * A scale already above a lower new maximum is pulled down only on the next pinch step.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** Back to the fitted size, used when the page stops being the current one. */
    public void resetScale() {
        scale = 1.0f;
        zoomMatrix.reset();
        atEdge = true;
        applyMatrix();
    }

    /** True while the image is not zoomed, or a pan has hit its left or right edge. */
    public boolean pagerCanScroll() {
        return scale <= 1.0f || atEdge;
    }

    /** True while the image is not zoomed, so a drag belongs to the pager. */
    public boolean viewCanMove() {
        return scale <= 1.0f;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable starts unzoomed, with a fit computed for that drawable.
        resetScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view size, so the fit is rebuilt and the zoom is dropped.
        resetScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch and a pan can share one event stream.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only while zoomed and not in the middle of a pinch. lastX and lastY still
                // update, so the next pan step starts from the current finger position.
                if (scale > 1.0f && !scaleDetector.isInProgress()) {
                    zoomMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    fitBounds();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    private void fitBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            applyMatrix();
            return;
        }
        // Maps the drawable's bounds through base then zoom to find where the image sits on
        // screen.
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        m.mapRect(rect);
        float dx = 0;
        float dy = 0;
        int w = getWidth();
        int h = getHeight();
        // On each axis, an image no larger than the view is centred; otherwise any gap at one edge
        // is closed. For example, a width of 800 in a 600 view with left at 50 gives dx of -50.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        zoomMatrix.postTranslate(dx, dy);
        // Uses the corrected position: true when the image fits the width or touches the left or
        // right side.
        atEdge = rect.width() <= w || rect.left + dx >= 0 || rect.right + dx <= w;
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable drawable = getDrawable();
        // Recomputed on every call. Without a drawable, a laid-out size or an intrinsic size, it
        // stays the identity.
        baseMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(zoomMatrix);
        setImageMatrix(m);
    }
}
