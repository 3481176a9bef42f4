/*
 * Activity-scoped helper that keeps a CartSnapshot looked up in ObjectRegistry. It passes that
 * snapshot's shop id to ShopDataService, then opens the returned string through UrlRouter in the
 * injected activity.
 */
package me.ele.shopping.ui.shop;

import android.app.Activity;

import javax.inject.Inject;

import me.ele.ActivityScope;
import me.ele.ResultCallback;
import me.ele.UrlRouter;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.utils.CartSnapshot;

@ActivityScope
public class ShareShopHelper {

    @Inject
    Activity activity;

    @Inject
    ShopDataService shopBiz;

    private CartSnapshot shop;

    public void setShopFromJson(String jsonSource) {
        // The argument is used only as the lookup key, and the result is cast to CartSnapshot.
        shop = (CartSnapshot) me.ele.shopping.utils.ObjectRegistry.get(jsonSource);
    }

    /**
     * setShopFromJson must run first with a snapshot that has a shop, else this throws
     * NullPointerException; only onSuccess is overridden.
     */
    public void requestShop() {
        final String shopId = shop.getShop().getId();
        shopBiz.fetchShopTitle(shopId, new ResultCallback<String>() {
            @Override
            protected void onSuccess(String shopUrl) {
                UrlRouter.with(activity, shopUrl).open();
            }
        });
    }
}
