/*
 * Gson-mapped wrapper around the online rider marker package, whose url and md5 strings are
 * returned exactly as parsed; nothing here downloads the package or checks the digest.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class RiderMarker {
    @SerializedName("rider_online_marker_package")
    private MarkerPackage riderOnlineMarkerPackage;

    public MarkerPackage getRiderOnlineMarkerPackage() {
        return riderOnlineMarkerPackage;
    }

    public static class MarkerPackage {
        @SerializedName("url")
        private String url;

        @SerializedName("md5")
        private String md5;

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }
}
