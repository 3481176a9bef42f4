package me.ele.order.event;

/**
 * Posted when the user presses the button that contacts the shop. The order detail page acts on
 * it only when its action is {@link #ACTION_PRESSED}.
 */
public class ContactShopEvent {
    public static final String ACTION_PRESSED = "contactShopPressed";

    private final String action;

    public ContactShopEvent(String action) {
        this.action = action;
    }

    /**
     * true stands for a press of the button, false for no action.
     */
    public ContactShopEvent(boolean pressed) {
        this(pressed ? ACTION_PRESSED : null);
    }

    public String getAction() {
        return action;
    }
}
