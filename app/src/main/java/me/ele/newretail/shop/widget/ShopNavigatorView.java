/*
 * Declares what a shop navigation view must provide: it inherits container, favor and shop-update
 * callbacks, and adds setup by shop id, click handlers, a search view, an anchor view and
 * scroll-offset updates.
 */
package me.ele.newretail.shop.widget;

import android.view.View;

import me.ele.newretail.shop.favor.ShopClickHandler;
import me.ele.newretail.shop.injection.callback.ContainerProvider;
import me.ele.newretail.shop.injection.callback.FavorView;
import me.ele.newretail.shop.injection.callback.ShopUpdateListener;

public interface ShopNavigatorView extends ContainerProvider, FavorView, ShopUpdateListener {

    void init(String shopId);

    void setNavigationOnClickListener(View.OnClickListener listener);

    void setShopHeaderListener(ShopClickHandler shopHeaderListener);

    View getSearchView();

    void setAnchorView(View anchorView);

    void bindMenuItem();

    /**
     * Only an int offset is passed, so its unit and range are left to each implementation.
     */
    void onOffsetChanged(int offset);
}
