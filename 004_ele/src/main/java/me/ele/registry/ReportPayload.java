/*
 * Builds the device report that RegistryReporter sends, as JSON produced by toString. builder
 * reads the Wi-Fi flag, the mobile network type and the operator from the context. Callers set the
 * remaining values on ReportPayloadBuilder, and build copies them into a payload.
 * RegistryUtils.toJson turns each JsonField-annotated field into a key, including the nested
 * ReportTags. Device name, OS type, OS version and ROM name are filled in by the payload itself.
 */
package me.ele.registry;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import me.ele.RomVersionFactory;

public class ReportPayload {

    public static ReportPayloadBuilder builder(Context context) {
        int wifiState = RegistryUtils.getNetworkType(context);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // This is TelephonyManager's mobile network type code, separate from RegistryUtils'
            // Wi-Fi flag.
            return new ReportPayloadBuilder(wifiState, tm.getNetworkType(), tm.getNetworkOperator());
        } else {
            // Without a TelephonyManager, the mobile type is 0 and the operator is null, so the
            // operator key is left out of the JSON.
            return new ReportPayloadBuilder(wifiState, 0, null);
        }
    }

    @JsonField(name = "device_id")
    private String deviceId;

    @JsonField(name = "device_name")
    private String deviceName;

    @JsonField(name = "os_type")
    private String osType;

    @JsonField(name = "tags")
    private ReportTags tags;

    /**
     * Serialized as the nested tags object. notification is the only int field, so it stays a JSON
     * number while every other tag is a string.
     */
    private static class ReportTags {
        @JsonField(name = "user_id")
        private String userId;

        @JsonField(name = "os_version")
        private String osVersion;

        @JsonField(name = "rom")
        private String rom;

        @JsonField(name = "longitude")
        private String longitude;

        @JsonField(name = "latitude")
        private String latitude;

        @JsonField(name = "app_distribution_channel")
        private String appChannel;

        @JsonField(name = "network_wifi")
        private String networkWifi;

        @JsonField(name = "network_mobile_type")
        private String networkMobileType;

        @JsonField(name = "network_mobile_operator")
        private String networkMobileOperator;

        @JsonField(name = "weex_version")
        private String weexVersion;

        @JsonField(name = "notification")
        private int notification;

        public ReportTags() {
            // API level 28, for example, becomes "28".
            osVersion = String.valueOf(Build.VERSION.SDK_INT);
            rom = RomVersionFactory.forManufacturer(Build.MANUFACTURER).getName();
        }
    }

    private ReportPayload(ReportPayloadBuilder builder) {
        this.deviceName = Build.MODEL;
        this.osType = "android";
        this.tags = new ReportTags();

        this.deviceId = builder.deviceId;
        // A user ID, channel, operator or Weex version that was never set stays null, and toJson
        // drops its key.
        this.tags.userId = builder.userId;
        // Coordinates that were never set stay 0.0 and are sent as the string "0.0", not omitted.
        this.tags.longitude = String.valueOf(builder.longitude);
        this.tags.latitude = String.valueOf(builder.latitude);
        this.tags.appChannel = builder.channel;
        // Numeric states are sent as strings, so a Wi-Fi flag of 1 becomes "1".
        this.tags.networkWifi = String.valueOf(builder.wifiState);
        this.tags.networkMobileType = String.valueOf(builder.networkType);
        this.tags.networkMobileOperator = builder.operator;
        this.tags.weexVersion = builder.weexVersion;
        this.tags.notification = builder.notification;
    }

    @Override
    public String toString() {
        // toJson never returns null for a non-null object, so this always yields a JSON string.
        return RegistryUtils.toJson(this).toString();
    }


    /**
     * The constructor is package-private, so code outside the package gets instances only through
     * builder(Context). Each setter returns the builder for chaining.
     */
    public static class ReportPayloadBuilder {
        private int wifiState;
        private int networkType;
        private String operator;

        private String deviceId;
        private String userId;

        private double longitude;
        private double latitude;

        private String channel;
        private int notification;

        private String weexVersion;

        ReportPayloadBuilder(int wifiState, int networkType, String operator) {
            this.wifiState = wifiState;
            this.networkType = networkType;
            this.operator = operator;
        }

        public ReportPayloadBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public ReportPayloadBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public ReportPayloadBuilder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public ReportPayloadBuilder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public ReportPayloadBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ReportPayloadBuilder setWeexVersion(String weexVersion) {
            this.weexVersion = weexVersion;
            return this;
        }

        public ReportPayloadBuilder setNotification(int notification) {
            this.notification = notification;
            return this;
        }

        /**
         * Each build creates a new payload from the builder's current values.
         */
        public ReportPayload build() {
            return new ReportPayload(this);
        }
    }
}
