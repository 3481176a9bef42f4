/*
 * Callback for loading a group order cart. It first sets up the tab layout's pindan view from the
 * shop data when that data is present. It then stores the server cart and switches the pindan cart
 * into pindan mode.
 */
package me.ele.shopdetail.v2.ui.shop.classic;

import me.ele.base.http.SimpleCallback;
import me.ele.service.shopping.model.ServerCart;

public class ShopDetailActivity$36 extends SimpleCallback {
    public final ShopDetailActivity this$0;

    public ShopDetailActivity$36(ShopDetailActivity this$0) {
        this.this$0 = this$0;
    }

    public void updateCart(ServerCart t) {
        // A null shop data, store info or navigation bar skips the tab setup, but the cart is
        // still updated below.
        if (!(ShopDetailActivity.getShopDetailData(this.this$0) == null || ShopDetailActivity.getShopDetailData(this.this$0).storeInfo == null || ShopDetailActivity.getShopDetailData(this.this$0).storeInfo.mAppStoreNavigationBar == null)) {
            this.this$0.vTabLayout.initPingDan(ShopDetailActivity.getShopDetailData(this.this$0).storeInfo.mAppStoreNavigationBar.pindanInfo);
        }
        this.this$0.pindanCart.setServerCart(t);
        this.this$0.pindanCart.setPindaning(true);
    }

    @Override
    public void onSuccess(Object t) {
        updateCart((ServerCart) t);
    }
}
