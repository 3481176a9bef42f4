/*
 * Tagged event whose payload, returned by getShop, is a FoodCategory held as given at
 * construction.
 */
package me.ele.shopping.event;

import me.ele.shopping.biz.model.FoodCategory;

public class ShopEvent extends BaseEvent {
    private FoodCategory shop;

    public ShopEvent(String tag, FoodCategory shop) {
        super(tag);
        this.shop = shop;
    }

    public FoodCategory getShop() {
        return shop;
    }
}
