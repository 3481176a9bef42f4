/*
 * Supplies a target URL and title, and opens a destination from a context, an enabled flag, a URL
 * and a title.
 */
package me.ele.newretail.shop.injection.callback;

import android.content.Context;

public interface ShopNavigator {
    String getTargetUrl();

    String getTitle();

    void open(Context context, boolean enabled, String url, String title);
}
