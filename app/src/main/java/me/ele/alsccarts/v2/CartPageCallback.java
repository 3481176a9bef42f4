/*
 * Page-level hooks for refresh and destruction; isCartEnabled returns false unless overridden.
 */
package me.ele.alsccarts.v2;

import android.content.Context;

public interface CartPageCallback {
    void refreshPage();

    void onPageDestroy();

    Context getContext();

    default boolean isCartEnabled() {
        return false;
    }

}
