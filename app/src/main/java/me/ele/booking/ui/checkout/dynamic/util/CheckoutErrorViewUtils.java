/*
 * Shows or hides a checkout error root view, and wires the back and retry buttons found by id
 * under that root to click listeners passed in by the caller.
 */
package me.ele.booking.ui.checkout.dynamic.util;

import android.view.View;

import me.ele.R;

public class CheckoutErrorViewUtils {
    public static void showErrorView(View rootView, View.OnClickListener backListener, View.OnClickListener retryListener) {
        rootView.setVisibility(View.INVISIBLE);
        // A null listener leaves the button's current listener unchanged.
        if (backListener != null) {
            rootView.findViewById(R.id.checkout_error_back).setOnClickListener(backListener);
        }
        if (retryListener != null) {
            rootView.findViewById(R.id.checkout_error_retry).setOnClickListener(retryListener);
        }
    }

    public static void showView(View rootView) {
        rootView.setVisibility(View.VISIBLE);
    }

    public static void hideView(View rootView) {
        rootView.setVisibility(View.INVISIBLE);
    }
}
