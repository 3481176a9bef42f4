package me.ele.shopping.event;

import me.ele.shopping.biz.model.FoodCategory;

/**
 * Tagged event carrying a CategoryType, with null stored as given.
 */
public class ModeEvent extends BaseEvent {
    private FoodCategory.CategoryType mode;

    public ModeEvent(String tag, FoodCategory.CategoryType mode) {
        super(tag);
        this.mode = mode;
    }

    public FoodCategory.CategoryType getMode() {
        return mode;
    }
}
