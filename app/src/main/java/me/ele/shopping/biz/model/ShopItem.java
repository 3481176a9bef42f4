/*
 * Holds one entry of a shop list reply, as filled by Gson: the shop under the "restaurant" key,
 * its foods and a tracking map. The getters hand back the stored objects themselves, except that a
 * missing or empty foods list is replaced by a new empty list. Each getter first defers to a
 * $ipChange dispatch when one supports its key.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

public class ShopItem implements Serializable {
    private static final long serialVersionUID = 436632731013942603L;
    /**
     * Static and transient, so it is not written by Java serialization, and Gson skips it by
     * default.
     */
    private static transient IpChange $ipChange;
    @SerializedName("foods")
    private List<Goods> foods;
    @SerializedName("restaurant")
    private Shop shop;
    @SerializedName("trackMap")
    private Map<String, Object> trackMap;

    public Shop getShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50555")) {
            return (Shop) ipChange.ipc$dispatch("50555", new Object[]{this});
        }
        return this.shop;
    }

    public List<Goods> getFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50550")) {
            return (List) ipChange.ipc$dispatch("50550", new Object[]{this});
        } else if (CollectionUtils2.isCollectionNotEmpty(this.foods)) {
            return this.foods;
        } else {
            return new ArrayList();
        }
    }

    public Map<String, Object> getTrackMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50561")) {
            return (Map) ipChange.ipc$dispatch("50561", new Object[]{this});
        }
        return this.trackMap;
    }
}
