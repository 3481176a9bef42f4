/*
 * Named event that carries a FoodCategory.CategoryType item and a highlighted flag. NamedEvent
 * keeps the name, and both fields here are set only by the constructors and never changed
 * afterwards.
 */
package me.ele.shopping.event;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.shopping.biz.model.FoodCategory;

public class ItemEvent extends NamedEvent {
    private static transient IpChange $ipChange;
    /**
     * Defaults to false, so the two-argument constructor behaves like the three-argument one
     * called with false.
     */
    private boolean highlighted = false;
    private FoodCategory.CategoryType item;

    /**
     * The item is stored as given, including null. isHighlighted then returns false.
     */
    public ItemEvent(String name, FoodCategory.CategoryType item) {
        super(name);
        this.item = item;
    }

    public ItemEvent(String name, FoodCategory.CategoryType item, boolean highlighted) {
        super(name);
        this.item = item;
        this.highlighted = highlighted;
    }

    public boolean isHighlighted() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51655")) {
            return ((Boolean) ipChange.ipc$dispatch("51655", new Object[]{this})).booleanValue();
        }
        return this.highlighted;
    }

    public FoodCategory.CategoryType getItem() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "51642")) {
            return (FoodCategory.CategoryType) ipChange.ipc$dispatch("51642", new Object[]{this});
        }
        return this.item;
    }
}
