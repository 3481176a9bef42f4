/*
 * Serializable, Gson-mapped store entry whose getters normalise two fields: distance becomes a
 * float and delivery time a non-empty string.
 */
package me.ele.newretail.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreInfo implements Serializable {

    /**
     * The JSON key storeId fills id and directUrl fills scheme, so these field names differ from
     * the payload.
     */
    @SerializedName("storeId")
    private String id;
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
    @SerializedName("restaurant_id")
    private String restaurant_id;

    public String getRestaurant_id() {
        return restaurant_id;
    }

    public void setRestaurant_id(String restaurant_id) {
        this.restaurant_id = restaurant_id;
    }

    @SerializedName("algoAbInfo")
    private String algoAbInfo;

    /**
     * @return the algoAbInfo
     */
    public String getAlgoAbInfo() {
        return algoAbInfo;
    }

    /**
     * @param algoAbInfo the algoAbInfo to set
     */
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
     * Float.parseFloat throws on null or non-numeric text such as "1.2km", and the catch turns
     * that into 0; "1.5" gives 1.5f, so 0 can mean unknown as well as zero distance.
     */
    public float getDistance() {
        try {
            return Float.parseFloat(distance);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A null or empty deliveryTime becomes "0"; any other value, for example "30", is returned
     * unchanged.
     */
    public String getOrderLeadTime() {
        return TextUtils.isEmpty(deliveryTime) ? "0" : deliveryTime;
    }
}
