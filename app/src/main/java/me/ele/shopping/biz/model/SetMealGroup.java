/*
 * Maps a named set-meal group of foods with Gson; its getters put defaults in place of missing
 * data.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;

public class SetMealGroup implements Serializable {

    @SerializedName("name")
    String name;

    @SerializedName("items")
    List<FoodWithSpecs> items;

    public List<FoodWithSpecs> getItems() {
        // Falls back to a new empty list, so callers never get null.
        return CollectionUtils.isNotEmpty(items) ? items : new ArrayList<FoodWithSpecs>();
    }

    public String getName() {
        // An empty or missing name is replaced by a fixed default label.
        return StringUtils2.isEmpty(name) ? "招牌套餐" : name;
    }

    public boolean hasItems() {
        return CollectionUtils.isNotEmpty(items);
    }
}
