/*
 * Mirrors remote Orange and EConfig values into Hawk so reads come from a local cache.
 * SessionConfig keeps login and session thresholds in static fields: init first copies them from
 * Hawk into those fields, then registers an Orange listener for its group. On each update the
 * listener re-reads every key and writes the parsed value back to Hawk, but the fields the getters
 * return change only when loadFromHawk runs again, that is on the next init. Values written during
 * one run therefore take effect on a later one.
 */
package me.ele.havana.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import me.ele.base.log.LogUtil2;

import java.util.Map;

public final class OrangeConfigUtils2 {
    /**
     * Evaluated once at class load; when true, logConfig also writes each message through
     * LogUtil2.error.
     */
    private static final boolean DEBUG = Log.isLoggable("OrangeConfigUtils", Log.VERBOSE);
    private static final String TAG = "OrangeConfigUtils";

    private static String getOrangeValue(final String namespace, final String key, final String defaultValue) {
        // The Hawk key is namespace and key joined with no separator, e.g. "ns" and "k" give
        // "nsk"; before any update has fired the cache is empty and defaultValue is returned.
        OrangeConfig.getInstance().registerListener(new String[] {namespace}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                String ret = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
                Hawk.put(namespace + key, ret);
            }
        }, true);
        return Hawk.get(namespace + key, defaultValue);
    }

    /**
     * 从EConfig获取配置，配置更新时把值存到hawk里，返回hawk中缓存的值
     */
    public static String getEConfigValue(final String namespace, final String key, final String defaultValue) {
        // A new listener is registered on every call, and the value returned is the cached one, so
        // a changed remote value shows up only after an update has written it and a later call
        // reads it.
        EConfig.instance().registerListener(new String[]{namespace}, new EConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                String ret = EConfig.instance().getConfig(namespace, key, defaultValue);
                Hawk.put(namespace + key, ret);
            }
        }, false);
        return Hawk.get(namespace + key, defaultValue);
    }

    /**
     * Session and SID limits read by login code through static getters, cached in Hawk so they
     * survive restarts.
     */
    public static final class SessionConfig {

        private static final String GROUP_NAME = "android_ele_havana";

        // 登录session校验阈值
        private static final String SESSION_VALID_DVALUE_KEY = "session_valid_dvalue";
        // 自动登录生命周期临界值
        private static final String AUTOLOGIN_INTERVAL_KEY = "autologin_lifecircle_interval";
        // SID有效期
        private static final String SID_EXPIRES_KEY = "sid_expires_interval";

        // sid更新时间范围
        private static final String SID_UPDATE_MIN_KEY = "sid_update_date_min";
        private static final String SID_UPDATE_MAX_KEY = "sid_update_date_max";

        // sid在用户实例存在的时间范围
        private static final String SID_UPDATE_MIN_EXIST_KEY = "sid_update_date_min_exist";
        private static final String SID_UPDATE_MAX_EXIST_KEY = "sid_update_date_max_exist";

        // sid更新的版本
        private static final String UPDATE_VERSION_KEY = "update_version";

        // 是否强制让用户重新登录
        private static final String FORCE_LOGIN_KEY = "is_force_login";

        // 是否强制180版本用户重新登录
        private static final String FORCE_LOGIN_180_KEY = "is_force_login_180";

        /**
         * Field initialisers are the values used before init runs; loadFromHawk replaces them with
         * cached or default values.
         */
        private static int sessionValidDvalue = 30;
        private static int autoLoginLifecircleInterval = 20;

        // SID有效期初始值为两年（秒）
        private static long sidExpiresInterval = 2 * 365 * 24 * 3600l;
        private static long sidUpdateDateMin = 0l;
        private static long sidUpdateDateMax = 0l;

        private static long sidUpdateDateMinExist = 0l;
        private static long sidUpdateDateMaxExist = 0l;

        private static int updateVersion = 0;

        private static boolean isForceLogin = false;

        private static boolean isForceLogin180 = false;

        /**
         * 初始化方法，先从hawk里读取缓存的值，
         * 然后再注册监听orange，监听到该命名空间下的配置有变化的话，保存到hawk里
         */
        public static void init() {
            // Order matters: cached values are loaded before listening, so getters have values
            // even if no update arrives this run.
            loadFromHawk();
            registerOrangeListener();
        }

        /**
         * 注册配置变化的监听器
         */
        private static void registerOrangeListener() {
            // Every update rewrites all ten keys regardless of which one changed; the callback's
            // arguments are unused.
            OrangeConfig.getInstance().registerListener(new String[]{GROUP_NAME}, new OConfigListener() {
                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    // orange发生变化的时候保存到hawk
                    applyOrangeConfig();
                }
            }, true);
        }

        /**
         * 停止监听配置变化
         */
        public static void stopListening() {
            OrangeConfig.getInstance().unregisterListener(new String[]{GROUP_NAME});
        }

        public static int getAutoLoginLifecircleInterval() {
            return autoLoginLifecircleInterval;
        }

        public static int getSessionValidDvalue() {
            return sessionValidDvalue;
        }

        public static long getSidExpiresInterval() {
            return sidExpiresInterval;
        }

        public static long getSidUpdateDateMin() {
            return sidUpdateDateMin;
        }

        public static long getSidUpdateDateMax() {
            return sidUpdateDateMax;
        }

        public static int getUpdateVersion() {
            return updateVersion;
        }

        public static long getSidUpdateDateMinExist() {
            return sidUpdateDateMinExist;
        }

        public static long getSidUpdateDateMaxExist() {
            return sidUpdateDateMaxExist;
        }

        public static boolean isForceLogin() {
            return isForceLogin;
        }

        public static boolean isForceLogin180() {
            return isForceLogin180;
        }

        /**
         * Writes only to Hawk, under the bare key names without GROUP_NAME. The static fields keep
         * their current values until loadFromHawk runs again.
         */
        private static void applyOrangeConfig() {
            putIntConfig(SESSION_VALID_DVALUE_KEY, 30);
            putIntConfig(AUTOLOGIN_INTERVAL_KEY, 20);
            // 2 * 365 * 24 * 3600 = 63,072,000 seconds; the l suffix on 3600 makes the last
            // multiplication long.
            putLongConfig(SID_EXPIRES_KEY, 2 * 365 * 24 * 3600l);
            putLongConfig(SID_UPDATE_MIN_KEY, 0l);
            putLongConfig(SID_UPDATE_MAX_KEY, 0l);
            putLongConfig(SID_UPDATE_MIN_EXIST_KEY, 0l);
            putLongConfig(SID_UPDATE_MAX_EXIST_KEY, 0l);
            putIntConfig(UPDATE_VERSION_KEY, 0);
            putBooleanConfig(FORCE_LOGIN_KEY, false);
            putBooleanConfig(FORCE_LOGIN_180_KEY, false);
        }

        private static void putIntConfig(@NonNull String key, int defaultValue) {
            String tempString;
            try {
                // The default is passed as its string form so a missing key parses back to the
                // same number.
                tempString = OrangeConfig.getInstance().getConfig(GROUP_NAME, key, String.valueOf(defaultValue));
                Hawk.put(key, Integer.parseInt(tempString));
            } catch (Exception e) {
                // A non-numeric value such as "abc" makes parseInt throw NumberFormatException,
                // and the default is stored instead.
                Hawk.put(key, defaultValue);
            }
        }

        private static void putLongConfig(@NonNull String key, long defaultValue) {
            String tempString;
            try {
                tempString = OrangeConfig.getInstance().getConfig(GROUP_NAME, key, String.valueOf(defaultValue));
                // Same fallback as putIntConfig, using Long so values beyond the int range are
                // kept.
                Hawk.put(key, Long.parseLong(tempString));
            } catch (Exception e) {
                Hawk.put(key, defaultValue);
            }
        }

        private static void putBooleanConfig(@NonNull String key, boolean defaultValue) {
            String tempString;
            try {
                tempString = OrangeConfig.getInstance().getConfig(GROUP_NAME, key, String.valueOf(defaultValue));
                // Boolean.parseBoolean never throws: anything other than "true" in any letter case
                // stores false, so this catch only covers failures of the config or Hawk calls.
                Hawk.put(key, Boolean.parseBoolean(tempString));
            } catch (Exception e) {
                Hawk.put(key, defaultValue);
            }
        }

        /**
         * 从磁盘中读取配置
         */
        private static void loadFromHawk() {
            // Each key is read with the same boxed type its put helper stored: int, long or
            // boolean.
            sessionValidDvalue = Hawk.get(SESSION_VALID_DVALUE_KEY, 30);
            autoLoginLifecircleInterval = Hawk.get(AUTOLOGIN_INTERVAL_KEY, 20);
            sidExpiresInterval = Hawk.get(SID_EXPIRES_KEY, 11232000L);
            sidUpdateDateMin = Hawk.get(SID_UPDATE_MIN_KEY, 0l);
            sidUpdateDateMax = Hawk.get(SID_UPDATE_MAX_KEY, 0l);

            sidUpdateDateMinExist = Hawk.get(SID_UPDATE_MIN_EXIST_KEY, 0l);
            sidUpdateDateMaxExist = Hawk.get(SID_UPDATE_MAX_EXIST_KEY, 0l);

            updateVersion = Hawk.get(UPDATE_VERSION_KEY, 0);

            isForceLogin = Hawk.get(FORCE_LOGIN_KEY, false);

            isForceLogin180 = Hawk.get(FORCE_LOGIN_180_KEY, false);

            // Dumps every loaded value once per init so the effective configuration appears in the
            // log.
            logConfig("---[getConfig]---sessionValidDvalue----------------" + sessionValidDvalue);
            logConfig("---[getConfig]---autoLoginLifecircleInterval----------------" + autoLoginLifecircleInterval);
            logConfig("---[getConfig]---sidExpiresInterval----------------" + sidExpiresInterval);
            logConfig("---[getConfig]---sidUpdateDateMin----------------" + sidUpdateDateMin);
            logConfig("---[getConfig]---sidUpdateDateMax----------------" + sidUpdateDateMax);

            logConfig("---[getConfig]---sidUpdateDateMinExist----------------" + sidUpdateDateMinExist);
            logConfig("---[getConfig]---sidUpdateDateMaxExist----------------" + sidUpdateDateMaxExist);

            logConfig("---[getConfig]---updateVersion----------------" + updateVersion);
            logConfig("---[getConfig]---isForceLogin----------------" + isForceLogin);
            logConfig("---[getConfig]---isForceLogin_180----------------" + isForceLogin180);
        }

        private static void logConfig(@NonNull String msg) {
            // TLog gets every message; the extra LogUtil2 output depends only on DEBUG.
            TLog.logi("OrangeConfigUtils", TAG, msg);
            if (!DEBUG) {
                return;
            }
            LogUtil2.error(TAG, msg);
        }

    }
}
