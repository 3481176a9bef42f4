/*
 * Supplies the baseline GoodsStatusConfig answers. CannotSellStatus, SkuTakeoutStatus and
 * UpperLimitStatus extend it and override only the answers that differ. The baseline is the add
 * icon from FoodDrawableFactory, the NORMAL status, an empty label, zero text size and color, and
 * true for both sellable and stock-available. Each method first checks the static IpChange hook;
 * if the hook supports that method's key, the method returns the dispatched result and skips its
 * own body.
 */
package me.ele.eleadapter.business.goods.status;

import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.eleadapter.business.food.FoodDrawableFactory;
import me.ele.eleadapter.business.goods.GoodsStatus;
import me.ele.eleadapter.business.goods.GoodsStatusConfig;

public class DefaultStatus implements GoodsStatusConfig {
    /**
     * Each subclass declares its own static field of this name. Methods written in a subclass
     * check that subclass's hook, while methods inherited from here check this one.
     */
    private static transient IpChange $ipChange;

    @Override
    public Drawable getIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232945")) {
            return (Drawable) ipChange.ipc$dispatch("232945", new Object[]{this});
        }
        // The drawable is fetched from the FoodDrawableFactory singleton on every call rather than
        // being kept in this object.
        return FoodDrawableFactory.getInstance().getAddDrawable();
    }

    @Override
    public GoodsStatus getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232955")) {
            return (GoodsStatus) ipChange.ipc$dispatch("232955", new Object[]{this});
        }
        return GoodsStatus.NORMAL;
    }

    @Override
    public String getLabel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232974")) {
            return (String) ipChange.ipc$dispatch("232974", new Object[]{this});
        }
        // None of the three subclasses override the empty label or the zero text size and color
        // below, so they all return these values.
        return "";
    }

    @Override
    public int getTextSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232989")) {
            return (Integer) ipChange.ipc$dispatch("232989", new Object[]{this});
        }
        return 0;
    }

    @Override
    public int getTextColor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232986")) {
            return (Integer) ipChange.ipc$dispatch("232986", new Object[]{this});
        }
        return 0;
    }

    @Override
    public boolean isSellable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "232997")) {
            return (boolean) ipChange.ipc$dispatch("232997", new Object[]{this});
        }
        return true;
    }

    @Override
    public boolean isStockAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "233009")) {
            return (boolean) ipChange.ipc$dispatch("233009", new Object[]{this});
        }
        return true;
    }

}
