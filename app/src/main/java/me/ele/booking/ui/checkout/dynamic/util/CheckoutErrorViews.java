/*
 * Helpers for the checkout error layout: showErrorView binds back and retry handlers to its two
 * buttons, and showView and hideView switch a view between visible and invisible.
 */
package me.ele.booking.ui.checkout.dynamic.util;

import android.view.View;

import me.ele.R;

public class CheckoutErrorViews {

    public static void showErrorView(View root, View.OnClickListener listener1, View.OnClickListener listener2) {
        root.setVisibility(View.INVISIBLE);
        // A null listener leaves that button's current handler untouched. When a listener is
        // non-null, root must contain the matching button id.
        if (listener1 != null) {
            final View.OnClickListener backListener = listener1;
            root.findViewById(R.id.checkout_error_back).setOnClickListener(backListener);
        }
        if (listener2 != null) {
            final View.OnClickListener retryListener = listener2;
            root.findViewById(R.id.checkout_error_retry).setOnClickListener(retryListener);
        }
    }

    public static void showView(View relativeLayout) {
        relativeLayout.setVisibility(View.VISIBLE);
    }

    public static void hideView(View relativeLayout) {
        relativeLayout.setVisibility(View.INVISIBLE);
    }
}
