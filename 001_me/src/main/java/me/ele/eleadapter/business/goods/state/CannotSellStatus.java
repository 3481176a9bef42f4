/*
 * Status for goods that can't be sold: disabled, otherwise keeping the base icon, text and
 * disabled decrease.
 */
package me.ele.eleadapter.business.goods.state;

import me.ele.eleadapter.business.goods.GoodsStatus;

public class CannotSellStatus extends BaseGoodsStatus {

    @Override
    public GoodsStatus getStatus() {
        return GoodsStatus.CAN_NOT_SELL;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
