/*
 * Groups the request body classes that EusApiImpl serializes to JSON for device registration and
 * first-launch reporting.
 */
package me.ele.application.biz.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

public interface DeviceRequestBodies {

    /**
     * Holds the single device id sent when a device is registered. The value is set only through
     * the constructor and read only through the getter.
     */
    class DeviceIdBody {
        private static transient IpChange $ipChange;
        /**
         * 阿里设备id
         */
        @SerializedName("ali_device_id")
        private String aliDeviceId;

        public DeviceIdBody(String aliDeviceId) {
            this.aliDeviceId = aliDeviceId;
        }

        public String getAliDeviceId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "34900")) {
                return (String) ipChange.ipc$dispatch("34900", new Object[]{this});
            }
            return aliDeviceId;
        }
    }

    /**
     * imei、oaid 和 android_id 上报到eus
     */
    class DeviceIdsBody {
        /**
         * imei
         */
        @SerializedName("imei")
        public String imei;

        /**
         * oaid
         */
        @SerializedName("oaid")
        public String oaid;

        /**
         * android_id
         */
        @SerializedName("android_id")
        public String androidId;

        /**
         * Takes the three identifiers in the same order that reportFirstLaunch receives them and
         * stores them as given, including null, since nothing is checked here.
         */
        public DeviceIdsBody(String imei, String oaid, String androidId) {
            this.imei = imei;
            this.oaid = oaid;
            this.androidId = androidId;
        }
    }

}
