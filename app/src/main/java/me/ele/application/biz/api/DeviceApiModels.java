/*
 * Holds the request body classes that DeviceServiceImpl serialises: DeviceIds for the first-launch
 * report and AliDeviceIdBody for device registration. Their @SerializedName annotations give the
 * snake_case keys Gson uses for these fields.
 */
package me.ele.application.biz.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public interface DeviceApiModels {

    /**
     * Plain public fields with no getters; all three values are set by the constructor.
     */
    public class DeviceIds {
        @SerializedName("imei")
        public String imei;
        @SerializedName("oaid")
        public String oaid;
        @SerializedName("android_id")
        public String androidId;

        public DeviceIds(String imei, String oaid, String androidId) {
            this.imei = imei;
            this.oaid = oaid;
            this.androidId = androidId;
        }
    }

    public class AliDeviceIdBody {
        private static transient IpChange $ipChange;
        @SerializedName("ali_device_id")
        private String aliDeviceId;

        public AliDeviceIdBody(String aliDeviceId) {
            this.aliDeviceId = aliDeviceId;
        }

        public String getAliDeviceId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37576")) {
                return (String) ipChange.ipc$dispatch("37576", new Object[]{this});
            }
            return aliDeviceId;
        }
    }
}
