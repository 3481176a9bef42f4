/*
 * Maps a JSON pairing of one shop with its food summaries; RankedShopResponse.getShops reads both
 * parts.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class ShopWithFoods implements Serializable {
    private static final long serialVersionUID = 935938068283448969L;

    @SerializedName("restaurant")
    private Shop2 shop;

    @SerializedName("foods")
    private List<FoodSummary> foods;

    public Shop2 getShop() {
        return shop;
    }

    public List<FoodSummary> getFoods() {
        // A null or empty foods list yields a new empty list, so the result can be attached to a
        // shop without a null check.
        return CollectionUtils.isNotEmpty(foods) ? foods : new ArrayList<FoodSummary>();
    }
}
