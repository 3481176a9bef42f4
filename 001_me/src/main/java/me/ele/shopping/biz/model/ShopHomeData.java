/*
 * Gson-mapped container for a shop home response that holds a recommend feed, a sort filter group
 * and a Lego entries response under their JSON keys, exposed only through getters.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.filterbar.filter.model.FilterGroup2;
import me.ele.shopping.biz.legomodel.LegoResponse;

public class ShopHomeData {

    @SerializedName("recommendList")
    private ShopFeed recommendList;

    @SerializedName("sortFilter")
    private FilterGroup2 sortFilter;

    @SerializedName("entries")
    private LegoResponse entries;

    public ShopFeed getRecommendList() {
        return recommendList;
    }

    public FilterGroup2 getSortFilter() {
        return sortFilter;
    }

    public LegoResponse getEntries() {
        return entries;
    }
}
