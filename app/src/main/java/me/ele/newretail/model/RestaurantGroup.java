/*
 * Gson model that groups one restaurant id with its list of ShopInfo entries. Both getters defer
 * to the $ipChange hook when AndroidInstantRuntime.support accepts their key.
 */
package me.ele.newretail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class RestaurantGroup {
    private static transient IpChange $ipChange;

    /**
     * Bound to the key "restaurantID", with a capital ID, which differs from the Java field name.
     */
    @SerializedName("restaurantID")
    private String restaurantId;

    /**
     * Read from the key "restaurantDict" as a JSON array of ShopInfo; if the key is absent the
     * list is null, not empty.
     */
    @SerializedName("restaurantDict")
    private List<ShopInfo> restaurants;

    static {
        ReportUtil.addClassCallTime(-519439850);
    }

    public String getRestaurantId() {
        IpChange $ipChange = RestaurantGroup.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15222")) {
            return (String) $ipChange.ipc$dispatch("15222",new Object[]{this});
        }
        return restaurantId;
    }

    public List<ShopInfo> getRestaurants() {
        IpChange $ipChange = RestaurantGroup.$ipChange;
        if(AndroidInstantRuntime.support($ipChange,"15216")) {
            return (List<ShopInfo>) $ipChange.ipc$dispatch("15216",new Object[]{this});
        }
        return restaurants;
    }

}
