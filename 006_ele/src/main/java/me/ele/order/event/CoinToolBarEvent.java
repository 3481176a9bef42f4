/*
 * Event carrying a CoinSource from the coin tool bar view holder plus a boolean flag, both fixed
 * at construction and read back through getters.
 */
package me.ele.order.event;

import me.ele.order.ui.rate.adapter.extra.CoinToolBarViewHolder;

public class CoinToolBarEvent {
    private CoinToolBarViewHolder.CoinSource viewHolderData;
    private boolean flag;

    public CoinToolBarEvent(CoinToolBarViewHolder.CoinSource viewHolderData) {
        // Defaults the flag to true, so new CoinToolBarEvent(s) equals new CoinToolBarEvent(s,
        // true).
        this(viewHolderData, true);
    }
    public CoinToolBarEvent(CoinToolBarViewHolder.CoinSource viewHolderData, boolean flag) {
        this.viewHolderData = viewHolderData;
        this.flag = flag;
    }

    public CoinToolBarViewHolder.CoinSource getViewHolderData() {
        return viewHolderData;
    }

    public boolean getFlag() {
        return flag;
    }
}
