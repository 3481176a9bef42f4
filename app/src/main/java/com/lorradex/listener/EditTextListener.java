package com.lorradex.listener;

/**
 * Receives the view callbacks of a ugen view: measure, layout, attach, detach, focus and size.
 */
public interface EditTextListener {
    /** Returns the width and height MeasureSpecs the view should measure with. */
    int[] adjustMeasureSpec(int widthMeasureSpec, int heightMeasureSpec);

    int[] onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    void onMeasured();

    void beforeLayout();

    void onLayout(int left, int top, int right, int bottom);

    void onAttached();

    void onDetached();

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
