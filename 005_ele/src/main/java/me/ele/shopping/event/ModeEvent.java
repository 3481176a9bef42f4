/*
 * Tagged event carrying a FoodCategory.FoodCategoryType value, returned by getMode; tag and mode
 * are both fixed at construction.
 */
package me.ele.shopping.event;

import me.ele.shopping.biz.model.FoodCategory;

public class ModeEvent extends BaseEvent {
    private FoodCategory.FoodCategoryType mode;

    public ModeEvent(String tag, FoodCategory.FoodCategoryType mode) {
        super(tag);
        this.mode = mode;
    }

    public FoodCategory.FoodCategoryType getMode() {
        return mode;
    }
}
