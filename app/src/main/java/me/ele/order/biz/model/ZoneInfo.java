/*
 * Gson-mapped zone state: whether is_joined is set, plus the zone's url.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class ZoneInfo {
    @SerializedName("is_joined")
    private boolean joined;

    @SerializedName("zone_url")
    private String zoneUrl;

    public boolean isJoined() {
        return joined;
    }

    public String getZoneUrl() {
        return zoneUrl;
    }
}
