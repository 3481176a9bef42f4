package com.lorradex.widget;

/**
 * Receives the view callbacks of a ugen view: measure, layout, attach, detach, focus and size.
 */
public interface EditTextListener {
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onLayout(int left, int top, int right, int bottom);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
