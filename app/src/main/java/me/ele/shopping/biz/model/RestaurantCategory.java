/*
 * Holds a restaurant category, filled by Gson or the constructor: an id, a name and the list of
 * restaurant category ids it covers.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class RestaurantCategory {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("restaurant_category_ids")
    private List<String> restaurantCategoryIds;


    public RestaurantCategory(String id, String name, List<String> restaurantCategoryIds) {
        this.id = id;
        this.name = name;
        this.restaurantCategoryIds = restaurantCategoryIds;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a new empty list when the stored list is null or empty, so callers can iterate
     * without a check. Only a non-empty stored list is returned itself, so only changes to it are
     * kept.
     */
    @NonNull
    public List<String> getRestaurantCategoryIds() {
        return CollectionUtils.isNotEmpty(restaurantCategoryIds) ? restaurantCategoryIds : new ArrayList<String>();
    }

    /**
     * Equal only for objects of exactly the same class with matching id, name and id list; two
     * nulls count as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RestaurantCategory that = (RestaurantCategory) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return restaurantCategoryIds != null ? restaurantCategoryIds.equals(that.restaurantCategoryIds) : that.restaurantCategoryIds == null;

    }
}
