/*
 * Holds the settings for one location request and carries them between processes as a Parcelable:
 * a bit mask of location sources, an interval in ms, a bit mask of result delivery routes, and
 * client, city, region, app, device, platform and user details. Instances come from the
 * four-argument constructor or from Builder.build(), which stores fallbacks from android.os.Build
 * and AppUtils2 for empty fields and normalises the receiver mask, platform and user id. Several
 * getters apply the same fallbacks on read, so a config made without Builder still reports device
 * data. writeToParcel and the Parcel constructor must keep one field order. Every method first
 * asks AndroidInstantRuntime whether its key is supported and, if so, returns the result of
 * ipc$dispatch instead of running its own body.
 */
package me.ele.hb.location.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.util.AppUtils2;

@Keep
public class LocationConfig implements Parcelable {

    /**
     * Parcelable requires this public static field; both interface methods delegate to the helpers
     * above them, so each helper's dispatch check runs before the default work.
     */
    public static final Creator<LocationConfig> CREATOR = new Creator<LocationConfig>() {

        // The $ipChange read here is the outer class's static field, since the anonymous class
        // declares none of its own.
        public LocationConfig createLocationConfig(Parcel in) {
            IpChange ipChange = $ipChange;
            // When the runtime supports this key, the call is forwarded with the receiver and
            // arguments boxed in an Object array and the returned Object is cast back; otherwise
            // the body below runs. Every method in this file opens with the same check under its
            // own key.
            if (AndroidInstantRuntime.support(ipChange, "84238")) {
                return (LocationConfig) ipChange.ipc$dispatch("84238", new Object[]{this, in});
            }
            return new LocationConfig(in);
        }

        // Returns an array of nulls of the requested size, as newArray requires; the Parcel fills
        // the slots itself.
        public LocationConfig[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84242")) {
                return (LocationConfig[]) ipChange.ipc$dispatch("84242", new Object[]{this, Integer.valueOf(size)});
            }
            return new LocationConfig[size];
        }

        @Override
        public LocationConfig createFromParcel(Parcel in) {
            return createLocationConfig(in);
        }

        @Override
        public LocationConfig[] newArray(int size) {
            return createArray(size);
        }
    };
    /**
     * Delivery flags form a bit mask: callback is 1, broadcast is 2 (declared further down), and
     * ALL is 1 | 2 = 3.
     */
    public static final int RESULT_RECEIVER_CALLBACK = 1;
    public static final int RESULT_RECEIVER_ALL = 3;
    /**
     * Source flags are distinct powers of two so they combine with |; ALL is 1 | 2 | 4 | 8 = 15,
     * and for example AMAP | CWIFI_LOCAL gives 6, setting just those two bits.
     */
    public static final int LOCATION_TYPE_ALL = 15;//全部
    public static final int LOCATION_TYPE_WIFI_AOI = 1;
    public static final int LOCATION_TYPE_AMAP = 2;//高德定位
    public static final int LOCATION_TYPE_CWIFI_LOCAL = 4;//CrowdWiFi本地定位
    public static final int LOCATION_TYPE_CWIFI_REMOTE = 8;//CrowdWiFi远程定位
    /**
     * Candidate values for clientType; nothing in this class checks that clientType is one of
     * them.
     */
    public static final String CLIENT_TYPE_BUSINESS = "Business";
    public static final String CLIENT_TYPE_ELEME = "Eleme";
    public static final String CLIENT_TYPE_XUANYUAN = "Xuanyuan";
    public static final String CLIENT_TYPE_TEAM = "Team";
    public static final String CLIENT_TYPE_CROWD = "Crowd";
    /**
     * Read at the start of each LocationConfig method and of CREATOR; Builder declares its own
     * field with the same name.
     */
    private static transient IpChange $ipChange;
    /**
     * Second bit of the delivery mask; OR-ed with RESULT_RECEIVER_CALLBACK it equals
     * RESULT_RECEIVER_ALL.
     */
    public static final int RESULT_RECEIVER_BROADCAST = 2;
    /**
     * 定位的类型
     */
    private int locationType = LOCATION_TYPE_ALL;
    /**
     * 定位间隔 ms
     */
    private long locationInterval = 0;
    /**
     * 同时支持回调和广播默认
     */
    private int resultReceiver = RESULT_RECEIVER_ALL;
    /**
     * Eleme（蜂鸟）、Business（商户端)、Xuanyuan(轩辕)
     */
    private String clientType;
    /**
     * 定位的城市
     */
    private String cityId;

    /**
     * Stored as given, null included; getRegionCode turns null or empty into an empty string, but
     * the raw field is what goes into the parcel.
     */
    private String regionCode;
    /**
     * 版本号
     */
    private String appVersion;
    /**
     * 手机的类型
     */
    private String deviceBrand;
    /**
     * 手机的值
     */
    private String deviceModel;
    /**
     * 平台/终端类型
     */
    private String platform;
    /**
     * 安卓version
     */
    private String systemVersion;
    /**
     * userId
     */
    private String userId = "";

    /**
     * Keeps the field defaults: all location types, interval 0, both delivery routes, an empty
     * user id, and every other string null.
     */
    public LocationConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, where cityId comes after appVersion rather
     * than in declaration order; reordering or adding a field on one side only would shift every
     * later value.
     */
    protected LocationConfig(Parcel in) {
        locationType = in.readInt();
        locationInterval = in.readLong();
        resultReceiver = in.readInt();
        clientType = in.readString();
        regionCode = in.readString();
        appVersion = in.readString();
        cityId = in.readString();
        deviceBrand = in.readString();
        deviceModel = in.readString();
        platform = in.readString();
        systemVersion = in.readString();
        userId = in.readString();
    }

    /**
     * @param clientType 客户端类型
     * @param cityId     蜂鸟指定city id地址
     * @param type       指定需要获取的地址类型，支持传一个或者多个type一起组合使用
     * {@link #LOCATION_TYPE_ALL}
     * {@link #LOCATION_TYPE_WIFI_AOI}
     * {@link #LOCATION_TYPE_AMAP}
     * {@link #LOCATION_TYPE_CWIFI_LOCAL}
     * {@link #LOCATION_TYPE_CWIFI_REMOTE}
     * @param interval   读取地址间隔
     */
    public LocationConfig(String clientType, String cityId, @LocationTypeFlag int type, long interval) {
        // Leaves resultReceiver at RESULT_RECEIVER_ALL and the version and device fields null;
        // unlike build(), it stores no fallbacks, so those come only from the getters.
        this.clientType = clientType;
        this.cityId = cityId;
        this.locationType = type;
        this.locationInterval = interval;
    }

    public int getLocationType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84341")) {
            return ((Number) ipChange.ipc$dispatch("84341", new Object[]{this})).intValue();
        }
        return locationType;
    }

    public long getLocationInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84327")) {
            return ((Number) ipChange.ipc$dispatch("84327", new Object[]{this})).longValue();
        }
        return locationInterval;
    }

    public int getResultReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84363")) {
            return ((Number) ipChange.ipc$dispatch("84363", new Object[]{this})).intValue();
        }
        return resultReceiver;
    }

    /**
     * True only when every bit of the argument is also set in resultReceiver: with resultReceiver
     * 3, asking for 2 gives (3 & 2) == 2, true; with resultReceiver 1, asking for 3 gives 1, not
     * 3, so false. An argument of 0 is always contained.
     */
    public boolean containResultReceiver(@ResultReceiverFlag int mResultReceiver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84273")) {
            return ((Boolean) ipChange.ipc$dispatch("84273", new Object[]{this, Integer.valueOf(mResultReceiver)})).booleanValue();
        }
        return (resultReceiver & mResultReceiver) == mResultReceiver;
    }

    public String getClientType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84303")) {
            return (String) ipChange.ipc$dispatch("84303", new Object[]{this});
        }
        return clientType;
    }

    public String getAppVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84289")) {
            return (String) ipChange.ipc$dispatch("84289", new Object[]{this});
        }
        // A null or empty stored version is replaced by AppUtils2.getVersionName() on each call;
        // the result is not saved back into the field.
        return TextUtils.isEmpty(appVersion) ? AppUtils2.getVersionName() : appVersion;
    }

    public String getCityId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84295")) {
            return (String) ipChange.ipc$dispatch("84295", new Object[]{this});
        }
        return cityId;
    }

    public String getRegionCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84356")) {
            return (String) ipChange.ipc$dispatch("84356", new Object[]{this});
        }
        // Never returns null: null and empty both come back as an empty string.
        return TextUtils.isEmpty(regionCode) ? "" : regionCode;
    }

    public String getDeviceBrand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84310")) {
            return (String) ipChange.ipc$dispatch("84310", new Object[]{this});
        }
        // An empty field reports the running device's Build.BRAND; the model and Android release
        // getters below follow the same pattern with Build.MODEL and Build.VERSION.RELEASE.
        return TextUtils.isEmpty(deviceBrand) ? android.os.Build.BRAND : deviceBrand;
    }

    public String getDeviceModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84321")) {
            return (String) ipChange.ipc$dispatch("84321", new Object[]{this});
        }
        return TextUtils.isEmpty(deviceModel) ? android.os.Build.MODEL : deviceModel;
    }

    public String getPlatform() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84351")) {
            return (String) ipChange.ipc$dispatch("84351", new Object[]{this});
        }
        // The fallback is lower-case "android", matching what build() stores; a non-empty stored
        // value is returned unchanged, without lower-casing.
        return TextUtils.isEmpty(platform) ? "android" : platform;
    }

    public String getSystemVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84370")) {
            return (String) ipChange.ipc$dispatch("84370", new Object[]{this});
        }
        return TextUtils.isEmpty(systemVersion) ? android.os.Build.VERSION.RELEASE : systemVersion;
    }

    public String getUserId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84377")) {
            return (String) ipChange.ipc$dispatch("84377", new Object[]{this});
        }
        // Returned as stored with no fallback, unlike the other string getters; build() and the
        // field initializer both supply an empty string when no id is set.
        return userId;
    }

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84279")) {
            return ((Number) ipChange.ipc$dispatch("84279", new Object[]{this})).intValue();
        }
        // 0 means the parcelled data holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84387")) {

            ipChange.ipc$dispatch("84387", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // This order is the wire format read by the Parcel constructor; raw fields are written,
        // not getter results, so null stays null on the other side and that side's getters apply
        // their own device's fallbacks.
        dest.writeInt(locationType);
        dest.writeLong(locationInterval);
        dest.writeInt(resultReceiver);
        dest.writeString(clientType);
        dest.writeString(regionCode);
        dest.writeString(appVersion);
        dest.writeString(cityId);
        dest.writeString(deviceBrand);
        dest.writeString(deviceModel);
        dest.writeString(platform);
        dest.writeString(systemVersion);
        dest.writeString(userId);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "84381")) {
            return (String) ipChange.ipc$dispatch("84381", new Object[]{this});
        }
        // Prints raw field values, so a field left unset shows as null even where its getter would
        // return a fallback.
        return "LocationConfig{" +
            "locationType=" + locationType +
            ", locationInterval=" + locationInterval +
            ", clientType='" + clientType + '\'' +
            ", cityId='" + cityId + '\'' +
            ", regionCode='" + regionCode + '\'' +
            ", resultReceiver=" + resultReceiver +
            ", appVersion='" + appVersion + '\'' +
            ", deviceBrand='" + deviceBrand + '\'' +
            ", deviceModel='" + deviceModel + '\'' +
            ", platform='" + platform + '\'' +
            ", systemVersion='" + systemVersion + '\'' +
            ", userId='" + userId + '\'' +
            '}';
    }

    /**
     * Neither annotation has members, a retention policy or an int-definition meta-annotation
     * here, so they mark intent on int parameters without limiting the values passed.
     */
    public static @interface LocationTypeFlag {}

    public static @interface ResultReceiverFlag {}

    /**
     * Collects settings through chained setters that each return this same Builder; build() copies
     * the current values into a new config, so calling build() repeatedly on one Builder yields
     * separate objects.
     */
    public static class Builder {
        private static transient IpChange $ipChange;
        /**
         * Starts at 0 rather than LOCATION_TYPE_ALL, and build() passes it through unchanged, so a
         * Builder that never calls setLocationType produces locationType 0.
         */
        private int locationType;
        private long locationInterval;
        /**
         * 0 while unset; build() turns 0 into RESULT_RECEIVER_ALL.
         */
        private int resultReceiver;
        private String clientType;
        /**
         * 定位的城市
         */
        private String cityId;

        private String regionCode;
        /**
         * 版本号
         */
        private String appVersion;
        /**
         * 手机的类型
         */
        private String deviceBrand;
        /**
         * 手机的值
         */
        private String deviceModel;
        /**
         * 平台/终端类型
         */
        private String platform;
        /**
         * 安卓version
         */
        private String systemVersion;
        /**
         * userId
         */
        private String userId;

        public Builder() {
        }

        /**
         * Copies only locationType and locationInterval from the given config; every other setting
         * starts unset and receives build()'s defaults. A null config throws NullPointerException
         * on the first read.
         */
        public Builder(LocationConfig config) {
            this.locationType = config.locationType;
            this.locationInterval = config.locationInterval;
        }

        public Builder setLocationType(@LocationTypeFlag int locationType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84474")) {
                return (Builder) ipChange.ipc$dispatch("84474", new Object[]{this, Integer.valueOf(locationType)});
            }
            this.locationType = locationType;
            return this;
        }

        /**
         * The int argument widens to the long field.
         */
        public Builder setLocationInterval(int locationInterval) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84452")) {
                return (Builder) ipChange.ipc$dispatch("84452", new Object[]{this, Integer.valueOf(locationInterval)});
            }
            this.locationInterval = locationInterval;
            return this;
        }

        public Builder setResultReceiver(@ResultReceiverFlag int receiver) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84527")) {
                return (Builder) ipChange.ipc$dispatch("84527", new Object[]{this, Integer.valueOf(receiver)});
            }
            this.resultReceiver = receiver;
            return this;
        }

        public Builder setClientType(String type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84413")) {
                return (Builder) ipChange.ipc$dispatch("84413", new Object[]{this, type});
            }
            this.clientType = type;
            return this;
        }

        public Builder setRegionCode(String regionCode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84512")) {
                return (Builder) ipChange.ipc$dispatch("84512", new Object[]{this, regionCode});
            }
            this.regionCode = regionCode;
            return this;
        }

        public Builder setAppVersion(String version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84401")) {
                return (Builder) ipChange.ipc$dispatch("84401", new Object[]{this, version});
            }
            this.appVersion = version;
            return this;
        }

        public Builder setCityId(String cityId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84410")) {
                return (Builder) ipChange.ipc$dispatch("84410", new Object[]{this, cityId});
            }
            this.cityId = cityId;
            return this;
        }

        public Builder setDeviceBrand(String brand) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84425")) {
                return (Builder) ipChange.ipc$dispatch("84425", new Object[]{this, brand});
            }
            this.deviceBrand = brand;
            return this;
        }

        public Builder setDeviceModel(String model) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84435")) {
                return (Builder) ipChange.ipc$dispatch("84435", new Object[]{this, model});
            }
            this.deviceModel = model;
            return this;
        }

        public Builder setPlatform(String platform) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84502")) {
                return (Builder) ipChange.ipc$dispatch("84502", new Object[]{this, platform});
            }
            this.platform = platform;
            return this;
        }

        public Builder setSystemVersion(String version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84539")) {
                return (Builder) ipChange.ipc$dispatch("84539", new Object[]{this, version});
            }
            this.systemVersion = version;
            return this;
        }

        public Builder setUserId(String userId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84555")) {
                return (Builder) ipChange.ipc$dispatch("84555", new Object[]{this, userId});
            }
            this.userId = userId;
            return this;
        }

        public LocationConfig build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "84404")) {
                return (LocationConfig) ipChange.ipc$dispatch("84404", new Object[]{this});
            }
            // Only the four constructor values go in directly; the rest are assigned afterwards,
            // which works because the nested Builder may write LocationConfig's private fields.
            LocationConfig config = new LocationConfig(clientType, cityId, locationType, locationInterval);
            // For example, an unset receiver 0 becomes 3, both routes, while a set value such as 1
            // is kept as callback only.
            config.resultReceiver = this.resultReceiver == 0 ? RESULT_RECEIVER_ALL : this.resultReceiver;
            // Copied as given, null included; getRegionCode supplies the empty-string fallback on
            // read.
            config.regionCode = regionCode;
            // TextUtils.isEmpty treats null and zero length alike; storing the fallback here fixes
            // it in the config, so it crosses the parcel instead of being recomputed by the
            // receiving process's getters.
            if (TextUtils.isEmpty(appVersion)) {
                config.appVersion = AppUtils2.getVersionName();
            } else {
                config.appVersion = appVersion;
            }

            if (TextUtils.isEmpty(deviceBrand)) {
                config.deviceBrand = android.os.Build.BRAND;
            } else {
                config.deviceBrand = deviceBrand;
            }

            if (TextUtils.isEmpty(deviceModel)) {
                config.deviceModel = android.os.Build.MODEL;
            } else {
                config.deviceModel = deviceModel;
            }

            if (TextUtils.isEmpty(platform)) {
                config.platform = "android";
            } else {
                // Lower-cased with the default locale, so "Android" is stored as "android".
                config.platform = platform.toLowerCase();
            }

            if (TextUtils.isEmpty(systemVersion)) {
                config.systemVersion = android.os.Build.VERSION.RELEASE;
            } else {
                config.systemVersion = systemVersion;
            }
            // Null and empty both become an empty string, so a built config never holds a null
            // user id.
            if (TextUtils.isEmpty(userId)) {
                config.userId = "";
            } else {
                config.userId = userId;
            }
            return config;
        }
    }
}
