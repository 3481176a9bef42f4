/*
 * Reports the UPPER_LIMIT status with sellability refused and stock reported as available. The
 * icon, label and text styling are inherited from DefaultStatus.
 */
package me.ele.eleadapter.business.goods.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.business.goods.GoodsStatus;

public class UpperLimitStatus extends DefaultStatus {
    private static transient IpChange $ipChange;

    @Override
    public GoodsStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232933")) {
            return (GoodsStatus) ipChange.ipc$dispatch("232933", new Object[]{this});
        }
        return GoodsStatus.UPPER_LIMIT;
    }

    @Override
    public boolean isSellable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232943")) {
            return (boolean) ipChange.ipc$dispatch("232943", new Object[]{this});
        }
        // Refuses the sale the same way CannotSellStatus does.
        return false;
    }

    @Override
    public boolean isStockAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232965")) {
            return (boolean) ipChange.ipc$dispatch("232965", new Object[]{this});
        }
        // This is the same value DefaultStatus returns. Overriding it fixes this answer in this
        // class, so it no longer depends on the parent's default.
        return true;
    }

}
