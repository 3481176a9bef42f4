/*
 * Extends BaseEvent with a FoodCategory.CategoryType item and a selected flag, both fixed at
 * construction. The two-argument constructor leaves selected false. The three-argument one sets it
 * from its argument. Both getters return the stored values unless the $ipChange hook handles the
 * call.
 */
package me.ele.shopping.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.shopping.biz.model.FoodCategory;

public class ItemSelectedEvent extends BaseEvent {
    private static transient IpChange $ipChange;
    private FoodCategory.CategoryType item;
    private boolean selected;

    static {
        ReportUtil.addClassCallTime(590116440);
    }

    /**
     * selected defaults to false, so this builds an event for an item that is not selected.
     */
    public ItemSelectedEvent(String name, FoodCategory.CategoryType item2) {
        super(name);
        this.selected = false;
        this.item = item2;
    }

    public ItemSelectedEvent(String name, FoodCategory.CategoryType item2, boolean selected2) {
        super(name);
        // This default is overwritten two lines below, so the final value is always selected2.
        this.selected = false;
        this.item = item2;
        this.selected = selected2;
    }

    /**
     * Returns the flag set at construction. It is false when the two-argument constructor was
     * used.
     */
    public boolean getSelected() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7921")) {
            return ((Boolean) ipChange.ipc$dispatch("7921", new Object[]{this})).booleanValue();
        }
        return this.selected;
    }

    /**
     * The item is returned as stored, and may be null if null was passed in.
     */
    public FoodCategory.CategoryType getItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7914")) {
            return (FoodCategory.CategoryType) ipChange.ipc$dispatch("7914", new Object[]{this});
        }
        return this.item;
    }
}
