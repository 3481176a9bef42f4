/*
 * Gson-mapped link to a shop with an id, name, scheme, an int type, and long distance and order
 * lead time values; it offers getters only, with no setters or constructor arguments.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopLink implements Serializable {
    @SerializedName("distance")
    private long distance;
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("order_lead_time")
    private long orderLeadTime;
    @SerializedName("scheme")
    private String scheme;
    @SerializedName("type")
    private int type;

    public String getId() {
        return this.id;
    }

    public String getScheme() {
        return this.scheme;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public long getDistance() {
        return this.distance;
    }

    public long getOrderLeadTime() {
        return this.orderLeadTime;
    }
}
