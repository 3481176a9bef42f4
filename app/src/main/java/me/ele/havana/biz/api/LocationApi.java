/*
 * Packs a session id with a double-precision latitude and longitude into a body that Gson can
 * serialize. The public fields are set in the constructor, in the order id, latitude, longitude.
 */
package me.ele.havana.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface LocationApi {
    class LocationParams {
        @SerializedName("sso_id")
        public String ssoId;

        @SerializedName("latitude")
        public double latitude;

        @SerializedName("longitude")
        public double longitude;

        static {
            ReportUtil.addClassCallTime(-1329255327);
        }

        public LocationParams(String ssoId, double lat, double lng) {
            this.ssoId = ssoId;
            this.latitude = lat;
            this.longitude = lng;
        }
    }
}
