/*
 * Gson model for a restaurant listing: a meta block holding a rank id, plus the list of
 * restaurants.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class RestaurantList {

    public static class Meta {
        @SerializedName("rank_id")
        private String rankId;
    }

    @SerializedName("meta")
    private Meta meta;
    @SerializedName("restaurants")
    private List<Restaurant2> restaurants;

    public String getRankId() {
        // Assumes the parsed JSON had a meta object; meta is read without a null check.
        return meta.rankId;
    }

    public List<Restaurant2> getRestaurants() {
        // A null or empty list yields a new empty ArrayList each call, so callers never get null.
        return !CollectionUtils2.isEmpty(restaurants) ? restaurants : new ArrayList<Restaurant2>();
    }
}
