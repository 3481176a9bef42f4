/*
 * Keeps session and auto-login tuning values that come from the Orange remote-config namespace
 * android_ele_havana, with Hawk as the persistent cache between them. init first copies the cached
 * Hawk values into static fields, then registers an Orange listener. On each config update,
 * applyOrangeConfig reads every key from Orange and writes it back into Hawk, falling back to a
 * per-key default when a value is missing or cannot be parsed. The getters only return the static
 * fields, so an update reaches them only after loadFromHawk runs again inside init.
 */
package me.ele.havana.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.Map;

public final class OrangeConfigUtils {
    private static final boolean DEBUG_LOGGABLE;
    private static final String LOG_TAG = "OrangeConfigUtils";

    static {
        ReportUtil.addClassCallTime(-1105818381);
        // Level 2 is Log.VERBOSE, so the logcat copy in logConfig appears only when this tag is
        // set to verbose at class load.
        DEBUG_LOGGABLE = Log.isLoggable("OrangeConfigUtils", 2);
    }


    public OrangeConfigUtils() {
    }


    /**
     * Holds only static members, so all its state is shared across the process.
     */
    public static final class OrangeSidConfig {
        private static transient IpChange $ipChange;
        private static final String ORANGE_NAMESPACE = "android_ele_havana";
        private static final String SESSION_VALID_DVALUE_KEY = "session_valid_dvalue";
        private static final String AUTOLOGIN_LIFECIRCLE_INTERVAL_KEY = "autologin_lifecircle_interval";
        private static final String SID_EXPIRES_INTERVAL_KEY = "sid_expires_interval";
        private static final String SID_UPDATE_DATE_MIN_KEY = "sid_update_date_min";
        private static final String SID_UPDATE_DATE_MAX_KEY = "sid_update_date_max";
        private static final String SID_UPDATE_DATE_MIN_EXIST_KEY = "sid_update_date_min_exist";
        private static final String SID_UPDATE_DATE_MAX_EXIST_KEY = "sid_update_date_max_exist";
        private static final String UPDATE_VERSION_KEY = "update_version";
        private static final String IS_FORCE_LOGIN_KEY = "is_force_login";
        private static final String IS_FORCE_LOGIN_180_KEY = "is_force_login_180";

        static {
            ReportUtil.addClassCallTime(1519550975);
        }

        /**
         * These initial values apply until init calls loadFromHawk, which replaces each field with
         * its cached value or with that method's own default.
         */
        private static int autoLoginLifecircleInterval = 20;
        private static int sessionValidDvalue = 30;
        private static long sidExpiresInterval = 63072000L;
        private static long sidUpdateDateMin = 0L;
        private static long sidUpdateDateMax = 0L;
        private static long sidUpdateDateMinExist = 0L;
        private static long sidUpdateDateMaxExist = 0L;
        private static int updateVersion = 0;
        private static boolean isForceLogin = false;
        private static boolean isForceLogin180 = false;

       /**
        * Loading first means the getters hold cached values before the listener can fire; the
        * listener writes only to Hawk and never reloads these fields.
        */
       public static void init() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "55333")) {
                ipChange.ipc$dispatch("55333", new Object[0]);
            } else {
                loadFromHawk();
                registerOrangeListener();
            }

        }

        private static void registerOrangeListener() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "55341")) {
                ipChange.ipc$dispatch("55341", new Object[0]);
            } else {
                // The listener ignores its nameSpace and config arguments and re-reads each key
                // through OrangeConfig.getConfig instead.
                OConfigListener listener = new OConfigListener() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-392500);
                        ReportUtil.addClassCallTime(-1209827241);
                    }

                    @Override
                    public void onConfigUpdate(String nameSpace, Map<String, String> config) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "55354")) {
                            ipChange.ipc$dispatch("55354", new Object[]{this, nameSpace, config});
                        } else {
                            applyOrangeConfig();
                        }

                    }
                };
                // Only the android_ele_havana namespace is watched, and unregisterOrangeListener
                // removes it under the same name.
                OrangeConfig.getInstance().registerListener(new String[]{"android_ele_havana"}, listener, true);
            }

        }

        public static void unregisterOrangeListener() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "55340")) {
                ipChange.ipc$dispatch("55340", new Object[0]);
            } else {
                OrangeConfig.getInstance().unregisterListener(new String[]{"android_ele_havana"});
            }

        }

        /**
         * Returns the cached field, which reflects Hawk as of the last loadFromHawk rather than
         * the latest Orange push; the getters below follow the same rule.
         */
        public static int getAutoLoginLifecircleInterval() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55317")
                    ? ((Integer) ipChange.ipc$dispatch("55317", new Object[0])).intValue()
                    : autoLoginLifecircleInterval;
        }

        public static int getSessionValidDvalue() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55324")
                    ? ((Integer) ipChange.ipc$dispatch("55324", new Object[0])).intValue()
                    : sessionValidDvalue;
        }

        public static long getSidExpiresInterval() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55326")
                    ? ((Long) ipChange.ipc$dispatch("55326", new Object[0])).longValue()
                    : sidExpiresInterval;
        }

        public static long getSidUpdateDateMin() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55330")
                    ? ((Long) ipChange.ipc$dispatch("55330", new Object[0])).longValue()
                    : sidUpdateDateMin;
         }

        public static long getSidUpdateDateMax() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55328")
                    ? ((Long) ipChange.ipc$dispatch("55328", new Object[0])).longValue()
                    : sidUpdateDateMax;
        }

        public static int getUpdateVersion() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55332")
                    ? ((Integer) ipChange.ipc$dispatch("55332", new Object[0])).intValue()
                    : updateVersion;
        }

        public static long getSidUpdateDateMinExist() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55331")
                    ? ((Long) ipChange.ipc$dispatch("55331", new Object[0])).longValue()
                    : sidUpdateDateMinExist;
         }

        public static long getSidUpdateDateMaxExist() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55329")
                    ? ((Long) ipChange.ipc$dispatch("55329", new Object[0])).longValue()
                    : sidUpdateDateMaxExist;
         }

        public static boolean isForceLogin() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55334")
                    ? ((Boolean) ipChange.ipc$dispatch("55334", new Object[0])).booleanValue()
                    : isForceLogin;
        }

        public static boolean isForceLogin180() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "55337")
                    ? ((Boolean) ipChange.ipc$dispatch("55337", new Object[0])).booleanValue()
                    : isForceLogin180;
        }

        private static void applyOrangeConfig() {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "55343")) {
                ipChange.ipc$dispatch("55343", new Object[0]);
            } else {
                // Writes each key to Hawk only, so the static fields keep their old values until
                // loadFromHawk runs. The defaults here match the field initializers.
                putIntConfig("session_valid_dvalue", 30);
                putIntConfig("autologin_lifecircle_interval", 20);
                putLongConfig("sid_expires_interval", 63072000L);
                putLongConfig("sid_update_date_min", 0L);
                putLongConfig("sid_update_date_max", 0L);
                putLongConfig("sid_update_date_min_exist", 0L);
                putLongConfig("sid_update_date_max_exist", 0L);
                putIntConfig("update_version", 0);
                putBooleanConfig("is_force_login", false);
                putBooleanConfig("is_force_login_180", false);
            }

        }

        private static void putIntConfig(@NonNull String key, int defaultValue) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "55347")) {
                ipChange.ipc$dispatch("55347", new Object[]{key, Integer.valueOf(defaultValue)});
            } else {
                try {
                    // Orange returns the default string when the key is absent, so a missing
                    // session_valid_dvalue stores 30. A non-numeric value such as "abc" throws
                    // NumberFormatException, and the catch stores the default instead.
                    int configValue = Integer.parseInt(OrangeConfig.getInstance().getConfig("android_ele_havana", key, String.valueOf(defaultValue)));
                    Hawk.put(key, Integer.valueOf(configValue));
                } catch (Exception e) {
                    Hawk.put(key, Integer.valueOf(defaultValue));
                }

            }
        }

        private static void putLongConfig(@NonNull String key, long defaultValue) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "55349")) {
                ipChange.ipc$dispatch("55349", new Object[]{key, Long.valueOf(defaultValue)});
            } else {
                try {
                    // Same pattern with Long.parseLong; a value outside the long range also lands
                    // in the catch and stores the default.
                    long configValue = Long.parseLong(OrangeConfig.getInstance().getConfig("android_ele_havana", key, String.valueOf(defaultValue)));
                    Hawk.put(key, Long.valueOf(configValue));
                } catch (Exception e) {
                    Hawk.put(key, Long.valueOf(defaultValue));
                }

            }
        }

        private static void putBooleanConfig(@NonNull String key, boolean defaultValue) {
            IpChange ipChange = $ipChange;
            if(AndroidInstantRuntime.support(ipChange, "55345")) {
                ipChange.ipc$dispatch("55345", new Object[]{key, Boolean.valueOf(defaultValue)});
            } else {
                try {
                    // Boolean.parseBoolean does not throw: any string other than "true" in any
                    // letter case becomes false, so a malformed value stores false rather than
                    // reaching the catch.
                    boolean configValue = Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("android_ele_havana", key, String.valueOf(defaultValue)));
                    Hawk.put(key, Boolean.valueOf(configValue));
                } catch (Exception e) {
                    Hawk.put(key, Boolean.valueOf(defaultValue));
                }

            }
        }

        private static void loadFromHawk() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "55321")) {
                ipChange.ipc$dispatch("55321", new Object[0]);
            } else {
                // Each Hawk.get returns the given default when the key has never been written, so
                // a run before any Orange update gets these defaults.
                sessionValidDvalue = Hawk.get("session_valid_dvalue", Integer.valueOf(30)).intValue();
                autoLoginLifecircleInterval = Hawk.get("autologin_lifecircle_interval", Integer.valueOf(20)).intValue();
                // With nothing cached, the fallback here is 11232000, which replaces the 63072000
                // initializer; the field shows 63072000 only once applyOrangeConfig has written it
                // to Hawk.
                sidExpiresInterval = Hawk.get("sid_expires_interval", Long.valueOf(11232000L)).longValue();
                sidUpdateDateMin = Hawk.get("sid_update_date_min", Long.valueOf(0L)).longValue();
                sidUpdateDateMax = Hawk.get("sid_update_date_max", Long.valueOf(0L)).longValue();
                sidUpdateDateMinExist = Hawk.get("sid_update_date_min_exist", Long.valueOf(0L)).longValue();
                sidUpdateDateMaxExist = Hawk.get("sid_update_date_max_exist", Long.valueOf(0L)).longValue();
                updateVersion = Hawk.get("update_version", Integer.valueOf(0)).intValue();
                isForceLogin = Hawk.get("is_force_login", Boolean.valueOf(false)).booleanValue();
                isForceLogin180 = Hawk.get("is_force_login_180", Boolean.valueOf(false)).booleanValue();
                // Logging runs after every field is set, so the log shows exactly what the getters
                // will return.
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

        }

        private static void logConfig(@NonNull String msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "55338")) {
                ipChange.ipc$dispatch("55338", new Object[]{msg});
            } else {
                // TLog receives each message; logcat receives it, at error level, only when
                // DEBUG_LOGGABLE was true at class load.
                TLog.logi("OrangeConfigUtils", "OrangeConfigUtils", msg);
                if (OrangeConfigUtils.DEBUG_LOGGABLE) {
                    Log.e("OrangeConfigUtils", msg);
                }

            }
        }
    }
}
