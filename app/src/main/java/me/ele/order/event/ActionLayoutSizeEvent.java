package me.ele.order.event;

/**
 * Carries the heights of the order action area: the peek height, and the height of the gradient behind it, in pixels.
 */
public class ActionLayoutSizeEvent {
    private final int peekHeight;
    private final int gradientHeight;

    public ActionLayoutSizeEvent(int peekHeight, int gradientHeight) {
        this.peekHeight = peekHeight;
        this.gradientHeight = gradientHeight;
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public int getGradientHeight() {
        return gradientHeight;
    }
}
