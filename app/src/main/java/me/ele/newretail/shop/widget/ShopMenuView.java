/*
 * Declares the contract for a shop menu view, which combines the loading, data and mode-listener
 * contracts with hooks for the search view, initialization, menu binding, navigation clicks,
 * anchoring, scroll offsets and header actions.
 */
package me.ele.newretail.shop.widget;

import android.view.View;

import me.ele.newretail.shop.menu.ActionListener;
import me.ele.newretail.shop.menu.mode.ModeListener;
import me.ele.newretail.shop.menu.mode.ShopDataView;
import me.ele.newretail.shop.menu.mode.ShopLoadView;

public interface ShopMenuView extends ShopLoadView, ShopDataView, ModeListener {
    View getSearchView();

    void init(String sample);

    void bindMenuItem();

    void setNavigationOnClickListener(View.OnClickListener listener);

    void setAnchorView(View anchorView);

    void onOffsetChanged(int offset);

    void setShopHeaderListener(ActionListener headerListener);
}
