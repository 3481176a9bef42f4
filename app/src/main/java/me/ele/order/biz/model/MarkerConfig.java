/*
 * Gson-mapped config whose single key holds a nested package made of a url string and an md5
 * string, both read through getters.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

public class MarkerConfig {

    @SerializedName("rider_online_marker_package")
    private MarkerPackage markerPackage;

    /**
     * Returns null when the JSON lacks the package key, so check it before reading the url or md5.
     */
    public MarkerPackage getMarkerPackage() {
        return markerPackage;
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
