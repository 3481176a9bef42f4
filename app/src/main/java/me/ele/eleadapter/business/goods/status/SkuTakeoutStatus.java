/*
 * Reports the SKU_TAKEOUT status and says stock is not available. Every other answer, including
 * isSellable returning true, comes from DefaultStatus.
 */
package me.ele.eleadapter.business.goods.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.business.goods.GoodsStatus;

public class SkuTakeoutStatus extends DefaultStatus {
    private static transient IpChange $ipChange;

    @Override
    public GoodsStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232963")) {
            return (GoodsStatus) ipChange.ipc$dispatch("232963", new Object[]{this});
        }
        return GoodsStatus.SKU_TAKEOUT;
    }

    @Override
    public boolean isStockAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232980")) {
            return (boolean) ipChange.ipc$dispatch("232980", new Object[]{this});
        }
        // This mirrors CannotSellStatus: sellability stays true from the parent, while stock is
        // reported as unavailable.
        return false;
    }

}
