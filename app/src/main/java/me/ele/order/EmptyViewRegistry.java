/*
 * Maps error-view code EMPTY_VIEW_TYPE (0x10) in ErrorViewInflater's shared layout table to the
 * sign-in empty-orders layout whenever registerEmptyView is called.
 */
package me.ele.order;

import me.ele.R;
import me.ele.base.ui.ErrorViewInflater;

public class EmptyViewRegistry {

    public static final int EMPTY_VIEW_TYPE = 0x10;

    private EmptyViewRegistry() {
    }

    public static void registerEmptyView() {
        ErrorViewInflater.LAYOUT_BY_CODE.put(EMPTY_VIEW_TYPE, R.layout.od_empty_view_sign_in_and_see_your_orders);
    }
}
