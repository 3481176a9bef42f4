/*
 * Draws a bitmap scaled by imageScale and sizes itself to it plus one control size, half a control
 * on each side. It positions itself in its parent through margin layout params computed from
 * centerPoint, and every setter that changes size or position goes through updatePlacement.
 * Touches are tracked in raw screen coordinates. A drag shifts centerPoint, while a drag from the
 * bottom-right control changes the scale by the ratio of the finger's distances from the view's
 * on-screen centre. The delete control fires the listener on touch down.
 */
package com.taobao.taopai.business.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;

/**
 * A text label laid over the video: the view is as large as its scaled bitmap plus half a control
 * on each side, and is placed in its parent by its centre point. While editable it shows a frame,
 * a delete control at the top left corner and a scale control at the bottom right corner. Dragging
 * moves it; a tap without movement is a click.
 */
public class TPSingleTouchView extends View {

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * setImageScale clamps to this range, so a request of 15 gives 10 and one of 0.05 gives 0.2.
     */
    private static final float MIN_SCALE = 0.2f;
    private static final float MAX_SCALE = 10f;

    private Bitmap bitmap;
    private float imageScale = 1f;
    /**
     * The view's centre in parent coordinates; it becomes the margins in updatePlacement.
     */
    private final PointF centerPoint = new PointF();
    private boolean editable;
    private OnDeleteListener deleteListener;
    /**
     * 24 dp in pixels, 72 on a density-3 screen. It is both the diameter of a control and the
     * total padding added to each dimension.
     */
    private final int controlSize;
    private final int touchSlop;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();

    private static final int MODE_NONE = 0, MODE_DRAG = 1, MODE_SCALE = 2;
    private int mode = MODE_NONE;
    /**
     * Set once the finger passes the touch slop; ACTION_UP treats the gesture as a click only
     * while it is false.
     */
    private boolean moved;
    /**
     * Raw screen coordinates, because the view moves under the finger while dragging and
     * view-local coordinates would shift with it.
     */
    private float downX, downY, lastX, lastY;

    public TPSingleTouchView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        controlSize = Math.round(24 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(1.5f * density);
        framePaint.setColor(Color.WHITE);
        controlPaint.setColor(Color.WHITE);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        updatePlacement();
    }

    public Bitmap getImageBitmap() {
        return bitmap;
    }

    public void setImageScale(float scale) {
        imageScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        updatePlacement();
    }

    public float getImageScale() {
        return imageScale;
    }

    public void setCenterPoint(PointF center) {
        centerPoint.set(center);
        updatePlacement();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        invalidate();
    }

    public boolean isEditable() {
        return editable;
    }

    public int getControlWidth() {
        return controlSize;
    }

    public int getControlHeight() {
        return controlSize;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    private int viewWidth() {
        // A 200 px wide bitmap at scale 1.5 with 72 px controls gives 300 + 72 = 372.
        return (bitmap == null ? 0 : Math.round(bitmap.getWidth() * imageScale)) + controlSize;
    }

    private int viewHeight() {
        return (bitmap == null ? 0 : Math.round(bitmap.getHeight() * imageScale)) + controlSize;
    }

    /** Sizes the view to the scaled bitmap and places it in the parent around the centre point. */
    private void updatePlacement() {
        int w = viewWidth(), h = viewHeight();
        ViewGroup.LayoutParams current = getLayoutParams();
        // Reuses the current params when they carry margins, keeping their other fields; otherwise
        // new ones are made.
        ViewGroup.MarginLayoutParams lp = current instanceof ViewGroup.MarginLayoutParams
            ? (ViewGroup.MarginLayoutParams) current : new ViewGroup.MarginLayoutParams(w, h);
        lp.width = w;
        lp.height = h;
        // A centre x of 500 with w = 372 gives leftMargin = 500 - 186 = 314.
        lp.leftMargin = Math.round(centerPoint.x - w / 2f);
        lp.topMargin = Math.round(centerPoint.y - h / 2f);
        setLayoutParams(lp);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size always follows the bitmap, scale and control
        // size.
        setMeasuredDimension(viewWidth(), viewHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        float half = controlSize / 2f;
        // Insetting by half a control lets the control circles, centred on the image corners, fit
        // inside the view.
        imageRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawBitmap(bitmap, null, imageRect, null);
        if (editable) {
            canvas.drawRect(imageRect, framePaint);
            canvas.drawCircle(imageRect.left, imageRect.top, half, controlPaint);
            canvas.drawCircle(imageRect.right, imageRect.bottom, half, controlPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float rawX = event.getRawX(), rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX(), y = event.getY();
                // A down in the top-left control square deletes at once. Mode NONE then makes the
                // rest of this gesture inert: moves are refused and the up triggers no click.
                if (editable && x < controlSize && y < controlSize) {
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                    mode = MODE_NONE;
                    return true;
                }
                // When not editable every touch drags; when editable only the bottom-right square
                // scales.
                mode = editable && x > getWidth() - controlSize && y > getHeight() - controlSize ? MODE_SCALE : MODE_DRAG;
                moved = false;
                downX = lastX = rawX;
                downY = lastY = rawY;
                if (getParent() != null) {
                    // Keeps an enclosing scrolling parent from stealing the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MODE_NONE) {
                    return false;
                }
                // Nothing moves until the finger leaves the slop circle around the down point,
                // which lets a small jitter still count as a tap.
                if (!moved && Math.hypot(rawX - downX, rawY - downY) < touchSlop) {
                    return true;
                }
                moved = true;
                if (mode == MODE_DRAG) {
                    centerPoint.offset(rawX - lastX, rawY - lastY);
                    updatePlacement();
                } else {
                    int[] loc = new int[2];
                    getLocationOnScreen(loc);
                    // If the last point was 100 px from the centre and the current one is 120 px,
                    // the scale is multiplied by 1.2.
                    float cx = loc[0] + getWidth() / 2f, cy = loc[1] + getHeight() / 2f;
                    double last = Math.hypot(lastX - cx, lastY - cy);
                    // Avoids dividing by zero when the last point lies exactly on the centre.
                    if (last > 0) {
                        setImageScale((float) (imageScale * Math.hypot(rawX - cx, rawY - cy) / last));
                    }
                }
                lastX = rawX;
                lastY = rawY;
                return true;
            case MotionEvent.ACTION_UP:
                if (mode != MODE_NONE && !moved) {
                    performClick();
                }
                mode = MODE_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = MODE_NONE;
                return true;
            default:
                // Other actions, such as a second finger going down, are consumed only while a
                // drag or scale is under way.
                return mode != MODE_NONE;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
