/*
 * Full navigator contract. It combines container, favor and update callbacks with shop
 * initialization, scroll-offset updates, menu binding, listeners, an anchor view and the
 * background mode.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import android.view.View;

public interface NavigatorView extends ContainerProvider, FavorView,
        NavigatorUpdateListener {

    void init(String shopId);

    void setNavigationOnClickListener(View.OnClickListener onClickListener);

    View getSearchView();

    void onOffsetChanged(int verticalOffset, int scrollRange);

    void bindMenuItem();

    void setShopHeaderListener(NavigatorCallback shopHeaderListener);

    void setAnchorView(View view);

    void setNavigatorLayoutBackgroundColor(boolean isPlain);
}
