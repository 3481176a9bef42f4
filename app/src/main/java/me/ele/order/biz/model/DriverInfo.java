/*
 * Holds driver details that Gson reads from JSON through the SerializedName keys. Each field has a
 * read-only getter, and nothing in the class sets or checks the values.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class DriverInfo {

    @SerializedName("driverName")
    private String driverName;

    @SerializedName("driverPhone")
    private String driverPhone;

    @SerializedName("stationName")
    private String stationName;

    /**
     * This is a primitive int, so a missing key leaves it at 0 rather than null.
     */
    @SerializedName("orderQuantity")
    private int orderQuantity;

    @SerializedName("icon")
    private String icon;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public String getStationName() {
        return stationName;
    }

    public int getOrderQuantity() {
        return orderQuantity;
    }

    public String getIcon() {
        return icon;
    }
}
