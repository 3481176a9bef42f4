/*
 * An action named by key and title, opened with a context and launch details.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;

public interface ShopActionCallback {
    String getKey();

    String getTitle();

    void open(Context ctx, boolean fromSearch, String actID, String titling);
}
