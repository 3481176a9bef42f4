/*
 * Flattens a restaurant list response into shop objects and attaches to each shop the discount
 * foods that came with it in the same item.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ShopList {
    @SerializedName("count")
    int count;
    @SerializedName("items")
    List<RestaurantListItem> items;

    /**
     * @return 本api带回的折扣商品会存到返回值shop的折扣商品列表中
     */
    public List<Shop2> getShops() {
        // Always returns a list, which is empty when the response has no items.
        List<Shop2> shops;
        if (items == null) {
            shops = new ArrayList<>();
        } else {
            shops = new ArrayList<>();
            for (RestaurantListItem item : items) {
                shops.add(item.getShop());

                // A fresh list is built for every shop and set even when the item has no foods.
                // This replaces whatever discount list the shop held before with an empty one.
                List<FoodSummary> discountFoodList = new ArrayList<>();
                if (item.getFoods() != null) {
                    for (FoodItem foodItem : item.getFoods()) {
                        discountFoodList.add(FoodSummary.newInstance(foodItem));
                    }
                }
                item.getShop().setShopDiscountFoodList(discountFoodList);
            }
        }
        return shops;
    }
}
