/*
 * Gson-mapped shop page response holding the recommended shop list, the sort filter config and the
 * entry blocks under their JSON keys; each getter returns its field as parsed, or null when the
 * key was absent.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.filterbar.filter.model.FilterConfig;
import me.ele.shopping.biz.legomodel.LegoResponse;

public class ShopPageData {

    @SerializedName("recommendList")
    private ShopListResponse recommendList;

    @SerializedName("sortFilter")
    private FilterConfig sortFilter;

    @SerializedName("entries")
    private LegoResponse entries;

    public ShopListResponse getRecommendList() {
        return recommendList;
    }

    public FilterConfig getSortFilter() {
        return sortFilter;
    }

    public LegoResponse getEntries() {
        return entries;
    }
}
