package com.lorradex.qu;

/**
 * Receives the view callbacks of a ugen view: measure, layout, attach, detach, focus and size.
 */
public interface EditTextListener {
    /** Returns the width and height MeasureSpecs the view should measure with. */
    int[] measure(int widthMeasureSpec, int heightMeasureSpec);

    void afterMeasure();

    void beforeLayout();

    void afterLayout(int left, int top, int right, int bottom);

    void attached();

    void detached();

    void sizeChanged(int w, int h, int oldw, int oldh);

    void windowFocusChanged(boolean hasWindowFocus);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasWindowFocus);

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
