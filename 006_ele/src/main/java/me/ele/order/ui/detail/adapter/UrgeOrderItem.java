/*
 * Fixed action item with preset text and the gray style, plus an enabled flag that is set at
 * construction and read through getEnabled.
 */
package me.ele.order.ui.detail.adapter;

public class UrgeOrderItem extends OrderActionItem {

    private boolean enabled;

    public UrgeOrderItem(OnActionListener listener, boolean enabled) {
        super("催单", grayStyle, listener);
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

}
