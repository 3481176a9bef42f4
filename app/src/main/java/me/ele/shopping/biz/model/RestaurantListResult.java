/*
 * Restaurant list reply parsed by Gson into a count, the restaurants and a link string. isEmpty
 * guards getFirstRestaurant, so a missing or empty list gives null rather than an index error.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.CollectionUtils;

public class RestaurantListResult {

    @SerializedName("count")
    private int count;

    @SerializedName("restaurants")
    private List<Shop2> restaurants;

    @SerializedName("tcs_link")
    private String tcsLink;

    public int getCount() {
        return count;
    }

    public List<Shop2> getRestaurants() {
        // Null when the restaurants key was absent.
        return restaurants;
    }

    public boolean isEmpty(){
        return CollectionUtils.isEmpty(restaurants);
    }

    public Shop2 getFirstRestaurant() {
        return isEmpty() ? null : restaurants.get(0);
    }

    public String getTcsLink() {
        // A missing link comes back as an empty string, never null.
        return tcsLink == null ? "" : tcsLink;
    }
}
