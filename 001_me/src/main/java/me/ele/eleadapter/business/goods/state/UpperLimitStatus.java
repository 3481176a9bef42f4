/*
 * Upper-limit status: adding is disabled, and decrease is kept disabled by an explicit override
 * that returns the same value as the base.
 */
package me.ele.eleadapter.business.goods.state;

import me.ele.eleadapter.business.goods.GoodsStatus;

public class UpperLimitStatus extends BaseGoodsStatus {

    @Override
    public GoodsStatus getStatus() {
        return GoodsStatus.UPPER_LIMIT;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDecreaseDisabled() {
        return true;
    }
}
