/*
 * Holds the request bodies that DeviceApiImpl serializes: one wraps the device id for
 * registration, and the other carries the three identifiers reported on first launch.
 */
package me.ele.application.biz.api;

import com.google.gson.annotations.SerializedName;

/**
 *
 * Models used in Device API
 *
 */
public interface DeviceModels {
    class DeviceIdBody {
        @SerializedName("ali_device_id")
        private String aliDeviceId;

        public DeviceIdBody(String aliDeviceId) {
            this.aliDeviceId = aliDeviceId;
        }

        public String getAliDeviceId() {
            return aliDeviceId;
        }
    }

    class DeviceIds {
        @SerializedName("imei")
        public String imei; // IMEI

        @SerializedName("oaid")
        public String oaid; // oaid

        @SerializedName("android_id")
        public String androidId; // androidId

        public DeviceIds(String imei, String oaid, String androidId) {
            this.imei = imei;
            this.oaid = oaid;
            this.androidId = androidId;
        }
    }
}
