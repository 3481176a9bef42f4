/*
 * Request body with an audio flag and coordinates. The constructor takes latitude before
 * longitude, and because all three fields are primitives, Gson always writes them, false and 0.0
 * included.
 */
package me.ele.account.biz.api;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface VoiceLocationApi {
    class VoiceLocationRequest {
        @SerializedName("via_audio")
        public boolean viaAudio;
        @SerializedName("latitude")
        public double latitude;
        @SerializedName("longitude")
        public double longitude;

        static {
            ReportUtil.addClassCallTime(-690486475);
        }

        public VoiceLocationRequest(boolean viaAudio, double latitude, double longitude) {
            this.viaAudio = viaAudio;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
