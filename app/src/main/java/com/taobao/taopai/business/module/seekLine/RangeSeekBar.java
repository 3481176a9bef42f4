/*
 * Keeps all times in ms and converts them to pixels only to draw and to read touches. valueToX and
 * xToValue do this by scaling linearly over the view's width. A drag picks the nearer handle on
 * ACTION_DOWN and moves it on each ACTION_MOVE, keeping the selection at least minCutTime long. It
 * reports to the listener on down, on up or cancel, and on moves only when notifyWhileDragging is
 * set. Pixel positions given before layout are held until onSizeChanged supplies a width.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * Two-handle bar over the frame strip of a timeline. The bar's width stands for the span from the
 * absolute minimum to the absolute maximum (in ms); the handles mark the selected start and end,
 * which never come closer than the minimum cut time. Dragging reports the selection to the
 * listener with the touch action.
 */
public class RangeSeekBar extends View {

    public enum Thumb { MIN, MAX }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb, boolean fromScroll);

        void onReachMin(long minValue);
    }

    /**
     * Times in ms. The selection starts as the full span, and the setters clamp it into the
     * absolute range.
     */
    private long absoluteMin, absoluteMax, selectedMin, selectedMax, minCutTime;
    private boolean notifyWhileDragging, touchEnable = true, showTime;
    private Drawable leftThumb, rightThumb, centerLine;
    private int colorShader, colorAttr;
    private Thumb pressedThumb;
    /**
     * Handle positions from setNormalizedInValue waiting for a width; -1 means none is waiting.
     */
    private float pendingMinPx = -1, pendingMaxPx = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax, int leftRes, int rightRes,
                        int centerRes, int colorShader, int colorAttr) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.selectedMin = absoluteMin;
        this.selectedMax = absoluteMax;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setCustomRes(leftRes, rightRes, centerRes, colorShader, colorAttr);
    }

    public void setCustomRes(int leftRes, int rightRes, int centerRes, int colorShader, int colorAttr) {
        leftThumb = load(leftRes);
        rightThumb = load(rightRes);
        centerLine = load(centerRes);
        this.colorShader = colorShader;
        this.colorAttr = colorAttr;
        invalidate();
    }

    private Drawable load(int res) {
        // A resource id of 0, or one whose load throws a RuntimeException, gives null. drawThumb
        // then paints a plain rectangle instead.
        try {
            return res == 0 ? null : ContextCompat.getDrawable(getContext(), res);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Only the range changes; the selected values keep theirs until set again.
     */
    public void setAbsoluteMinValuePrim(long value) { absoluteMin = value; invalidate(); }

    public void setAbsoluteMaxValuePrim(long value) { absoluteMax = value; invalidate(); }

    public void setSelectedMinValue(long value) { selectedMin = clamp(value); invalidate(); }

    public void setSelectedMaxValue(long value) { selectedMax = clamp(value); invalidate(); }

    public long getSelectedMinValue() { return selectedMin; }

    public long getSelectedMaxValue() { return selectedMax; }

    public void setMin_cut_time(long minCutTime) { this.minCutTime = minCutTime; }

    public void setNotifyWhileDragging(boolean notify) { notifyWhileDragging = notify; }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) { this.listener = listener; }

    public void setShowTime(boolean showTime) { this.showTime = showTime; invalidate(); }

    public void setTouchEnable(boolean touchEnable) { this.touchEnable = touchEnable; }

    /** Places the handles at the given x positions (pixels from the bar's left edge). */
    public void setNormalizedInValue(float minPx, float maxPx) {
        // Before layout the width is 0 and xToValue would give absoluteMin for both, so the pixels
        // are kept for onSizeChanged.
        if (getWidth() == 0) {
            pendingMinPx = minPx;
            pendingMaxPx = maxPx;
            return;
        }
        // Example: a width of 1000 px over 0 to 10000 ms turns minPx 250 into 2500 ms. The end is
        // kept no earlier than the start; minCutTime is not applied here.
        selectedMin = clamp(xToValue(minPx));
        selectedMax = Math.max(selectedMin, clamp(xToValue(maxPx)));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The pending values are cleared before the replay, so the replay cannot store them again.
        if (w > 0 && pendingMinPx >= 0) {
            float minPx = pendingMinPx, maxPx = pendingMaxPx;
            pendingMinPx = pendingMaxPx = -1;
            setNormalizedInValue(minPx, maxPx);
        }
    }

    private long clamp(long value) {
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    private float valueToX(long value) {
        long span = absoluteMax - absoluteMin;
        // A span of zero or less puts every value at x 0 instead of dividing by it.
        return span <= 0 ? 0 : (value - absoluteMin) * getWidth() / (float) span;
    }

    private long xToValue(float x) {
        // Truncates toward zero, so 250.9 px in the example above gives 2509 ms.
        return getWidth() == 0 ? absoluteMin : absoluteMin + (long) (x * (absoluteMax - absoluteMin) / getWidth());
    }

    private int thumbWidth() {
        // A quarter of the height, at least 1 px. It sets how wide a handle is drawn and how near
        // a touch must be to grab one.
        return Math.max(1, getHeight() / 4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = valueToX(selectedMin), right = valueToX(selectedMax);
        int h = getHeight(), tw = thumbWidth();
        paint.setStyle(Paint.Style.FILL);
        // Alpha 0x99 over colorShader's RGB shades the parts outside the selection; -1 gives
        // black.
        paint.setColor(colorShader == -1 ? 0x99000000 : (colorShader & 0x00FFFFFF) | 0x99000000);
        canvas.drawRect(0, 0, left, h, paint);
        canvas.drawRect(right, 0, getWidth(), h, paint);
        paint.setColor(colorAttr == -1 ? Color.WHITE : colorAttr);
        // Top and bottom edges of the selection, h/20 thick but at least 2 px.
        float stroke = Math.max(2, h / 20f);
        canvas.drawRect(left, 0, right, stroke, paint);
        canvas.drawRect(left, h - stroke, right, h, paint);
        // Handles sit just outside the selection: left of its start and right of its end.
        drawThumb(canvas, leftThumb, (int) left - tw, (int) left, h);
        drawThumb(canvas, rightThumb, (int) right, (int) right + tw, h);
        // The line marks the handle being dragged and disappears once pressedThumb is cleared on
        // release.
        if (centerLine != null && pressedThumb != null) {
            int x = (int) (pressedThumb == Thumb.MIN ? left : right);
            centerLine.setBounds(x - 1, 0, x + 1, h);
            centerLine.draw(canvas);
        }
        if (showTime) {
            paint.setTextSize(h / 4f);
            paint.setTextAlign(Paint.Align.CENTER);
            // The selected length in seconds with one decimal, so 2500 ms reads 2.5s.
            canvas.drawText(String.format("%.1fs", (selectedMax - selectedMin) / 1000f), (left + right) / 2, h / 2f, paint);
        }
    }

    private void drawThumb(Canvas canvas, Drawable d, int l, int r, int h) {
        if (d == null) {
            canvas.drawRect(l, 0, r, h, paint);
        } else {
            d.setBounds(l, 0, r, h);
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnable || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(x - valueToX(selectedMin)), dMax = Math.abs(x - valueToX(selectedMax));
                // A touch farther than two handle widths from both handles is declined, so the
                // gesture goes elsewhere. On a tie the end handle is taken.
                if (Math.min(dMin, dMax) > thumbWidth() * 2) {
                    return false;
                }
                pressedThumb = dMin < dMax ? Thumb.MIN : Thumb.MAX;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyChange(action, false);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                long value = clamp(xToValue(x));
                boolean reachedMin = false;
                if (pressedThumb == Thumb.MIN) {
                    // Example: with the end at 5000 ms and minCutTime 1000, dragging the start to
                    // 4500 sets it to 4000 and flags reachedMin.
                    if (selectedMax - value < minCutTime) {
                        value = Math.max(absoluteMin, selectedMax - minCutTime);
                        reachedMin = true;
                    }
                    selectedMin = value;
                } else {
                    if (value - selectedMin < minCutTime) {
                        value = Math.min(absoluteMax, selectedMin + minCutTime);
                        reachedMin = true;
                    }
                    selectedMax = value;
                }
                invalidate();
                if (reachedMin) {
                    // onReachMin gets the start value even when it was the end handle that was
                    // pushed.
                    notifyReachMin(selectedMin);
                }
                if (notifyWhileDragging) {
                    notifyChange(action, reachedMin);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                // Cancel is reported as ACTION_UP, and isMin is true when the selection is at its
                // shortest. This runs before pressedThumb is cleared, so the listener still sees
                // which handle moved.
                notifyChange(MotionEvent.ACTION_UP, selectedMax - selectedMin <= minCutTime);
                pressedThumb = null;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    protected Thumb getPressedThumb() {
        return pressedThumb;
    }

    protected void notifyChange(int action, boolean isMin) {
        if (listener != null) {
            // fromScroll is always false from this class.
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action, isMin, pressedThumb, false);
        }
    }

    protected void notifyReachMin(long minValue) {
        if (listener != null) {
            listener.onReachMin(minValue);
        }
    }
}
