/*
 * An order action with a fixed label and the grey style, which hands the given click callback to
 * OrderAction.
 */
package me.ele.order.ui.detail.adapter;

public class PhoneRiderAction extends OrderAction {

    public PhoneRiderAction(OnActionClick action) {
        super("电话骑士", STYLE_GREY, action);
    }
}
