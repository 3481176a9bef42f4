/*
 * Maps empty-view type 16 to the sign-in layout in the shared EmptyViews.layouts table.
 */
package me.ele.order;

import me.ele.base.ui.EmptyViews;

public class EmptyViewRegistry {

    public static final int SIGN_IN_EMPTY_VIEW_TYPE = 16;

    private EmptyViewRegistry() {

    }

    public static void registerSignInEmptyView() {
        EmptyViews.layouts.put(SIGN_IN_EMPTY_VIEW_TYPE, R.layout.od_empty_view_sign_in_and_see_your_orders);
    }
}
