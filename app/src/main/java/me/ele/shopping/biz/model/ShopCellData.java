/*
 * Serializable Gson model for one shop cell, pairing the shop with its food items and a map of
 * tracking values, all exposed through plain getters.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

public class ShopCellData implements Serializable {

    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 436632731013942603L;

    @SerializedName(value = "restaurant")
    private Restaurant shop;
    @SerializedName(value = "foods")
    private List<FoodItem> foods;
    @SerializedName(value = "trackMap")
    private Map<String, Object> trackMap;

    public Restaurant getShop() {
        return shop;
    }

    public List<FoodItem> getFoods() {
        // A null or empty list yields a new empty ArrayList; getShop and getTrackMap have no such
        // fallback and can return null.
        return CollectionUtils2.isNotEmpty(foods) ? foods : new ArrayList<FoodItem>();
    }

    public Map<String, Object> getTrackMap() {
        return trackMap;
    }
}
