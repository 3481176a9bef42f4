/*
 * Gson model holding a restaurant's id, scheme, name, distance and order lead time. It is
 * Serializable so it can be stored or passed on whole.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantInfo implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("scheme")
    private String scheme;

    @SerializedName("name")
    private String name;

    @SerializedName("distance")
    private long distance;

    /**
     * Either key fills this field. If a JSON object has both, Gson keeps the value that appears
     * last.
     */
    @SerializedName(value = "order_lead_time", alternate = "orderLeadTime")
    private long orderLeadTime;

    public String getId() {
        return id;
    }

    public String getScheme() {
        return scheme;
    }

    public String getName() {
        return name;
    }

    public long getDistance() {
        return distance;
    }

    public long getOrderLeadTime() {
        return orderLeadTime;
    }

}
