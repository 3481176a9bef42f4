package me.ele.order.event;

/**
 * Shows or hides the indicator of the order status view.
 */
public class IndicatorVisibilityEvent {
    private final boolean visible;

    public IndicatorVisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
