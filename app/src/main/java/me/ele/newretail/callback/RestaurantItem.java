/*
 * Serializable Gson model for one store in a list, with ids, a link, a name, delivery details and
 * algoAbInfo. Two getters turn raw strings into usable values: distance is parsed into a float,
 * and delivery time gets a default.
 */
package me.ele.newretail.callback;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantItem implements Serializable {

    @SerializedName("restaurant_id")
    private String restaurant_id;

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    /**
     * restaurant_id and id are read from different keys, restaurant_id and storeId, and are kept
     * as separate values.
     */
    @SerializedName("storeId")
    private String id;

    /**
     * The JSON key directUrl is stored under the name scheme.
     */
    @SerializedName("directUrl")
    private String scheme;

    @SerializedName("name")
    private String name;

    @SerializedName("nextDayDelivery")
    private String nextDayDelivery;

    @SerializedName("distance")
    private String distance;

    @SerializedName("deliveryTime")
    private String deliveryTime;

    @SerializedName("algoAbInfo")
    private String algoAbInfo;

    public String getAlgoAbInfo() {
        return algoAbInfo;
    }

    public void setAlgoAbInfo(String algoAbInfo) {
        this.algoAbInfo = algoAbInfo;
    }

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getName() {
        return name;
    }

    public String getNextDayDelivery() {
        return nextDayDelivery;
    }

    /**
     * 兼容返回数据为字符串的情况，解析失败时返回 0
     */
    public float getDistance() {
        // A null distance also reaches the catch, because parseFloat throws on null; "2.5" gives
        // 2.5f and "2.5km" gives 0.
        try {
            return Float.parseFloat(distance);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null or empty deliveryTime gives the string "0" rather than null, so callers always get
     * text.
     */
    public String getOrderLeadTime() {
        if (TextUtils.isEmpty(deliveryTime)) {
            return "0";
        } else {
            return deliveryTime;
        }
    }
}
