/*
 * Describes sold-out goods by implementing GoodsStatusConfig directly rather than extending
 * DefaultStatus, so it writes out every answer itself. It reports SOLD_OUT, a fixed non-empty
 * label with its own text size and color, and false for both sellable and stock-available. It
 * returns no icon, unlike the add icon the other statuses inherit.
 */
package me.ele.eleadapter.business.goods.status;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.business.goods.GoodsStatus;
import me.ele.eleadapter.business.goods.GoodsStatusConfig;

public class SoldOutStatus implements GoodsStatusConfig {
    private static transient IpChange $ipChange;

    @Override
    public GoodsStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233001")) {
            return (GoodsStatus) ipChange.ipc$dispatch("233001", new Object[]{this});
        }
        return GoodsStatus.SOLD_OUT;
    }

    @Override
    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233005")) {
            return (String) ipChange.ipc$dispatch("233005", new Object[]{this});
        }
        // This is the only status in this package with a non-empty label, and it is paired with
        // the non-zero size and color returned below.
        return "已售完";
    }

    @Override
    public int getTextSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233018")) {
            return (Integer) ipChange.ipc$dispatch("233018", new Object[]{this});
        }
        // Returned as a plain int; the unit it is read in is set by the caller that applies it.
        return 14;
    }

    @Override
    public int getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233011")) {
            return (Integer) ipChange.ipc$dispatch("233011", new Object[]{this});
        }
        // A fixed color int. It is negative because Android color ints with the high alpha bit set
        // are negative when stored in a Java int.
        return -6710887;
    }

    @Override
    public boolean isSellable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233027")) {
            return (boolean) ipChange.ipc$dispatch("233027", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isStockAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233037")) {
            return (boolean) ipChange.ipc$dispatch("233037", new Object[]{this});
        }
        return false;
    }

    @Override
    public Drawable getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232972")) {
            return (Drawable) ipChange.ipc$dispatch("232972", new Object[]{this});
        }
        // Callers that draw the status icon get null here and must cope with having no drawable.
        return null;
    }

}
