package me.ele.foodchannel.widgets.tablayout;

import me.ele.shopping.ui.shops.cate.CatePage;

/**
 * Receives a vertical offset for the tab layout together with the page it belongs to.
 */
public interface TabLayoutOffsetListener {
    /**
     * @param provider provider
     * @param offset   offset
     */
    void onTabLayoutOffsetUpdate(CatePage provider, int offset);
}
