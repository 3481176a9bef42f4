/*
 * SKU takeout status that stays enabled like the base, but, unlike it, allows decreasing; icon and
 * text are inherited.
 */
package me.ele.eleadapter.business.goods.state;

import me.ele.eleadapter.business.goods.GoodsStatus;

public class SkuTakeoutStatus extends BaseGoodsStatus {

    @Override
    public GoodsStatus getStatus() {
        return GoodsStatus.SKU_TAKEOUT;
    }

    @Override
    public boolean isDecreaseDisabled() {
        return false;
    }
}
