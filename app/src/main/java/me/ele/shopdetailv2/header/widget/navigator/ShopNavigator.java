/*
 * Shop navigator contract: combines container access, favourite hosting and update callbacks with
 * setup, anchor, listener, menu binding, scroll offset and background methods.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.view.View;

public interface ShopNavigator extends ContainerProvider, FavorViewHost, UpdateListener2 {

    void init(final String catNav);

    void setAnchorView(View anchorView);

    void setShopHeaderListener(ShopHeaderListener listener);

    void bindMenuItem();

    void setNavigationOnClickListener(View.OnClickListener listener);

    void onOffsetChanged(final int verticalOffset, final int maxVerticalOffset);

    void setNavigatorLayoutBackgroundColor(boolean keepOriginBg);

    View getSearchView();
}
