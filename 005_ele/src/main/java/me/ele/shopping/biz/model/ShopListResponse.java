/*
 * Gson-mapped shop list response with a rank id in its meta block; getRestaurants returns a new
 * empty list when the restaurants array is null or empty.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.CollectionUtils;

public class ShopListResponse {

    @SerializedName("meta")
    private ListMeta meta;

    @SerializedName("restaurants")
    private List<Shop2> restaurants;

    public String getRankId() {
        // Reads rankId directly from meta, so the response must contain a meta block.
        return meta.rankId;
    }

    public List<Shop2> getRestaurants() {
        return !CollectionUtils.isEmpty(restaurants) ? restaurants : new ArrayList<Shop2>();
    }

    public static class ListMeta {
        @SerializedName("rank_id")
        private String rankId;
    }
}
