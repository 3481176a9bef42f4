/*
 * Maps a restaurant list reply through Gson's "meta" and "restaurants" keys and exposes its rank
 * id and its list of Shop2 entries. Each getter first asks AndroidInstantRuntime whether the
 * static $ipChange handles its key and, if so, returns that dispatched result instead of reading
 * the fields.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class RestaurantListResponse {
    private static transient IpChange $ipChange;
    @SerializedName("meta")
    private RestaurantListMeta meta;
    @SerializedName("restaurants")
    private List<Shop2> restaurants;

    public static class RestaurantListMeta {
        @SerializedName("rank_id")
        private String rankId;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50937")) {
            return (String) ipChange.ipc$dispatch("50937", new Object[]{this});
        }
        return this.meta.rankId;
    }

    public List<Shop2> getRestaurants() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50947")) {
            return (List) ipChange.ipc$dispatch("50947", new Object[]{this});
        } else if (!CollectionUtils2.isCollectionEmpty(this.restaurants)) {
            return this.restaurants;
        } else {
            return new ArrayList();
        }
    }
}
