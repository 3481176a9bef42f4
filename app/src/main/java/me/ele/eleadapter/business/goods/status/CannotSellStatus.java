/*
 * Marks goods that cannot be sold. It overrides only two answers: the status is CAN_NOT_SELL and
 * sellability is false, while the icon, label, text styling and stock answer come from
 * DefaultStatus.
 */
package me.ele.eleadapter.business.goods.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.business.goods.GoodsStatus;

public class CannotSellStatus extends DefaultStatus {
    private static transient IpChange $ipChange;

    @Override
    public GoodsStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232939")) {
            return (GoodsStatus) ipChange.ipc$dispatch("232939", new Object[]{this});
        }
        return GoodsStatus.CAN_NOT_SELL;
    }

    @Override
    public boolean isSellable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232970")) {
            return (boolean) ipChange.ipc$dispatch("232970", new Object[]{this});
        }
        // Only the sale is refused here; isStockAvailable still returns true from DefaultStatus,
        // which is how this case differs from SoldOutStatus.
        return false;
    }

}
