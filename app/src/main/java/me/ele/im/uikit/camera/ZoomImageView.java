/*
 * The picture is placed through the matrix field. toInitialScale fits and centres the drawable and
 * stores that fit in initialScale, and it runs again whenever the drawable or the view size
 * changes. Every touch event goes to a ScaleGestureDetector for pinches and to a GestureDetector
 * for taps and drags. Zoom changes go only through scaleBy, which keeps the scale between
 * initialScale and four times it. Dragging moves the picture only while it is zoomed past the fit.
 */
package me.ele.im.uikit.camera;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image preview that fits its picture, zooms by pinching or double tapping, pans while zoomed,
 * and, with setSingleClose(true), finishes its activity on a single tap.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    /**
     * A scratch buffer for the matrix's nine entries, reused so each gesture frame allocates
     * nothing.
     */
    private final float[] values = new float[9];
    /**
     * The scale at which the picture fits the view. It is the lower bound for zooming and the
     * reference for the double-tap and drag checks.
     */
    private float initialScale = 1f;
    private boolean singleClose;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Activity activity = findActivity(getContext());
                if (singleClose && activity != null) {
                    activity.finish();
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1% margin treats float drift from repeated scaling as still being at the
                // fit. When zoomed in, a double tap resets the picture. Otherwise it doubles the
                // scale around the tap point, within scaleBy's limit.
                if (currentScale() > initialScale * 1.01f) {
                    toInitialScale();
                } else {
                    scaleBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is ignored at the fit scale, so an unzoomed picture stays centred.
                if (currentScale() > initialScale) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(matrix);
                }
                return true;
            }
        });
    }

    public void setSingleClose(boolean singleClose) {
        this.singleClose = singleClose;
    }

    /**
     * Fits the picture into the view again, centred.
     */
    public void toInitialScale() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is zero, and some drawables report no intrinsic size. In those
        // cases the matrix is left as it is, and onSizeChanged runs this again once the view has a
        // size.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Example: a 1000x500 picture in a 500x500 view gives min(0.5, 1.0) = 0.5. It is drawn at
        // 500x250 and moved down (500 - 250) / 2 = 125.
        initialScale = Math.min((float) width / dw, (float) height / dh);
        matrix.reset();
        matrix.postScale(initialScale, initialScale);
        matrix.postTranslate((width - dw * initialScale) / 2f, (height - dh * initialScale) / 2f);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits on every new picture, so any zoom on the previous picture is dropped.
        toInitialScale();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        toInitialScale();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the rest of the gesture coming to
        // this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        // Example: with initialScale 0.5 the range is 0.5 to 2.0. At scale 1.5, a factor of 2
        // targets 3.0, which is clamped to 2.0, so the matrix is scaled by 2.0 / 1.5 ≈ 1.33 about
        // the focus point.
        float target = Math.max(initialScale, Math.min(initialScale * MAX_SCALE, currentScale() * factor));
        float applied = target / currentScale();
        matrix.postScale(applied, applied, focusX, focusY);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        matrix.getValues(values);
        // Scaling here is always uniform and never rotated, so the X scale entry is the zoom
        // level.
        return values[Matrix.MSCALE_X];
    }

    private static Activity findActivity(Context context) {
        // A view's context may be a wrapper around the activity, so wrappers are unwrapped until
        // an Activity is found. Null means there is none, and a single tap then falls back to
        // performClick.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
