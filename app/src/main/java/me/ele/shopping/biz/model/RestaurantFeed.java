/*
 * Holds a restaurant feed that Gson fills from the JSON keys meta and restaurants. It exposes the
 * rank id from the meta block and a shop list that is never null.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public class RestaurantFeed {
    private static transient IpChange $ipChange;
    @SerializedName("meta")
    private RestaurantFeedMeta meta;
    @SerializedName("restaurants")
    private List<Shop> restaurants;

    public static class RestaurantFeedMeta {
        @SerializedName("rank_id")
        private String rankId;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        // When the static dispatcher supports this method key, its result is returned instead of
        // the local logic.
        if (AndroidInstantRuntime.support(ipChange, "38813")) {
            return (String) ipChange.ipc$dispatch("38813", new Object[]{this});
        }
        // Requires meta to have been deserialized; rankId itself may still be null.
        return this.meta.rankId;
    }

    public List<Shop> getRestaurants() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38825")) {
            return (List) ipChange.ipc$dispatch("38825", new Object[]{this});
        } else if (!CollectionUtils2.isEmpty(this.restaurants)) {
            return this.restaurants;
        } else {
            return new ArrayList();
        }
    }
}
