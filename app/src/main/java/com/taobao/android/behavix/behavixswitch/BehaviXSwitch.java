package com.taobao.android.behavix.behavixswitch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.orange.OrangeConfig;

import java.util.HashSet;
import java.util.Set;

/**
 * The switches of BehaviX, read from the config center under the namespace "behaviXConfig". A key
 * with no value, or a value that does not parse, gives the caller's default.
 */
public class BehaviXSwitch {

    public static final String NAMESPACE = SwitchConstantKey.OrangeKey.K_BEHAVIX_CONFIG;

    public static String getSwitch(String key, String defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            return OrangeConfig.getInstance().getConfig(NAMESPACE, key, defaultValue);
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /** Keys read while BehaviX starts; they come from the same namespace. */
    public static boolean getSwitchForInit(String key, boolean defaultValue) {
        return getBoolConfig(key, defaultValue);
    }

    public static boolean getBoolConfig(String key, boolean defaultValue) {
        String value = getSwitch(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return Boolean.parseBoolean(value.trim());
    }

    public static int getIntConfig(String key, int defaultValue) {
        String value = getSwitch(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static double getDoubleConfig(String key, double defaultValue) {
        String value = getSwitch(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static boolean isEnableUserActionUpload() {
        return getBoolConfig("enableUserActionUpload", true);
    }

    public static boolean isEnableUserTrack() {
        return getBoolConfig("enableUserTrack", true);
    }

    /** The topicUrlMap switch as a JSON array, or null when it is empty or no array. */
    public static JSONArray getTopicMapping() {
        String value = getSwitch(SwitchConstantKey.OrangeKey.K_TOPIC_URL_MAP, "");
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseArray(value);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Switches read on hot paths. */
    public static class MemorySwitch {

        public static boolean getEnableBUDS() {
            return getBoolConfig(SwitchConstantKey.OrangeKey.K_ENABLE_CXX_BUFS, false);
        }

        public static boolean getEnableAllData() {
            return getSwitchForInit(SwitchConstantKey.InitOrangeKey.K_ENABLE_ALL_DATA, false);
        }

        public static boolean enableUppHubRequest() {
            return getSwitchForInit(SwitchConstantKey.InitOrangeKey.K_UPP_HUB_REQUEST, false);
        }

        public static boolean isSensorOpen() {
            return getBoolConfig("enableSensor", false);
        }

        public static boolean getEnableSlideGesture() {
            return getBoolConfig("enableSlideGesture", false);
        }

        /** Milliseconds between accelerometer updates; below 0 turns them off. */
        public static int getUpdateAcceGap() {
            return getIntConfig("updateAcceGap", -1);
        }

        /** Milliseconds between location updates; below 0 turns them off. */
        public static int getUpdateLocationGap() {
            return getIntConfig("updateLocationGap", -1);
        }

        /** Percent of users whose UPP runs are tracked. */
        public static int getUppTrackSampling() {
            return getIntConfig(SwitchConstantKey.OrangeKey.K_UPP_TRACK_SAMPLING, 100);
        }

        public static String getSupportDeviceLevel() {
            return getSwitch(SwitchConstantKey.OrangeKey.K_SUPPORT_DEVICE_LEVEL, "");
        }

        /** Task config ids switched off, comma separated in the switch. */
        public static Set<String> getTaskBlackSet() {
            Set<String> set = new HashSet<>();
            String value = getSwitch(SwitchConstantKey.OrangeKey.K_TASK_BLACK_LIST, "");
            if (!TextUtils.isEmpty(value)) {
                for (String id : value.split(",")) {
                    if (!TextUtils.isEmpty(id.trim())) {
                        set.add(id.trim());
                    }
                }
            }
            return set;
        }
    }

    /** Typed reads of the same namespace; the last argument asks for the init-time value. */
    public static class SwitchCenter {

        public static String getBehaviXConfig(String key, String defaultValue, boolean forInit) {
            return getSwitch(key, defaultValue);
        }

        public static boolean getBooleanConfig(String key, boolean defaultValue, boolean forInit) {
            return getBoolConfig(key, defaultValue);
        }

        public static int getIntConfig(String key, int defaultValue, boolean forInit) {
            return BehaviXSwitch.getIntConfig(key, defaultValue);
        }
    }
}
