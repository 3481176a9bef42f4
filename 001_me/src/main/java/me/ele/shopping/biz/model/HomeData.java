/*
 * Holds the three parts of a home-screen response that Gson fills from the keys entries,
 * recommendList and sortFilter. The getters return them as parsed, so any key missing from the
 * JSON comes back null.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.filterbar.filter.model.FilterBarData;
import me.ele.shopping.biz.legomodel.LegoResponse;

public class HomeData {
    @SerializedName("entries")
    private LegoResponse entries;
    @SerializedName("recommendList")
    private ShopListResponse recommendList;
    @SerializedName("sortFilter")
    private FilterBarData sortFilter;

    public ShopListResponse getRecommendList() {
        return recommendList;
    }

    public FilterBarData getSortFilter() {
        return sortFilter;
    }

    public LegoResponse getEntries() {
        return entries;
    }
}
