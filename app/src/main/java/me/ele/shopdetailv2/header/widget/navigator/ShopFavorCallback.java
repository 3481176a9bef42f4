/*
 * Supplies the shop id and name, and applies a favor add or remove for a given shop using a
 * context.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.content.Context;

public interface ShopFavorCallback {

    String getShopId();

    String getShopName();

    void updateFavor(final Context context, final boolean addFavor,final String shopId,final String shopName);
}
