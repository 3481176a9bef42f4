/*
 * Resolves the extlink guide's feature switches and numbers by asking the OrangeConfig remote
 * group first and falling back to a private SharedPreferences copy when the remote value is empty.
 * The constructor opens that preferences file and registers a listener that, on each update for
 * the group, copies the current remote values of twelve keys, with their defaults, into the file.
 * Every public getter goes through getConfigOrLocal. Boolean switches compare the result with "1",
 * integer settings parse it, and the exclude list splits it on commas.
 */
package me.ele.warlock.extlink.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class ExtlinkGuideConfig {

    private static final String ORANGE_GROUP = "android_extlink_guide";

    /**
     * Preferences file holding the last snapshot of remote values, so answers survive when the
     * remote lookup returns empty.
     */
    private static final String SP_NAME = "ele_sp_extlink_guide";

    private SharedPreferences preferences;

    private static final String KEY_NAVIGATION_TO_HOME = "navigationToHome";

    private static final String KEY_PRELOAD_MIST = "preloadMist";

    private static final String KEY_POPUP_PRE = "popupPre";

    private static final String KEY_POPUP = "popup";

    private static final String KEY_BACK_DIALOG = "backDialog";

    private static final String KEY_GUIDE_DOMAIN = "guideDomain";

    private static final String KEY_NEED_ECODE = "needEcode";

    private static final String KEY_USER_CACHE_LOCATION = "userCacheLocation";

    private static final String KEY_LOCATION_CACHE_TIME = "locationCacheTime";

    private static final String KEY_DATA_CACHE_ENABLE = "dataCacheEnable";

    private static final String KEY_DATA_CACHE_TIME = "dataCacheTime";

    private static final String KEY_DATA_CACHE_EXCLUDE_MODULE = "dataCacheExcludeModule";

    /**
     * Module names returned by getDataCacheExcludeModules when no list is configured or the list
     * cannot be split.
     */
    private static final String[] LANDING_PAGES = new String[] {
            "extlink_landing_fixed_price_v3",
            "extlink_landing_flexible_v3",
            "extlink_landing_nextday_leave",
            "extlink_landing_phone_bill",
            "extlink_landing_flexible_phone_bill",
            "extlink_landing_recommend_list_v2"
    };

    private static final String KEY_DATA_CACHE_PRELOAD = "dataCachePreload";

    /**
     * The holder class is loaded only on first call, so the preferences file is opened and the
     * listener registered once, lazily.
     */
    public static ExtlinkGuideConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final ExtlinkGuideConfig INSTANCE = new ExtlinkGuideConfig();
    }

    private ExtlinkGuideConfig() {
        preferences = BaseApplication.get().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // Only the single guide group is watched, so updates to other Orange groups never refresh
        // the local copy.
        OrangeConfig.getInstance().registerListener(new String[] {ORANGE_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                if (!ORANGE_GROUP.equals(group)) {
                    return;
                }

                // Each key's default is written when the remote side gives none. For example, a
                // missing navigationToHome stores "1", so the local fallback then matches the
                // getter's default.
                preferences.edit()
                        .putString(KEY_NAVIGATION_TO_HOME, getOrangeConfig(KEY_NAVIGATION_TO_HOME, "1"))
                        .putString(KEY_PRELOAD_MIST, getOrangeConfig(KEY_PRELOAD_MIST, "0"))
                        .putString(KEY_POPUP_PRE, getOrangeConfig(KEY_POPUP_PRE, "1"))
                        .putString(KEY_POPUP, getOrangeConfig(KEY_POPUP, "1"))
                        .putString(KEY_BACK_DIALOG, getOrangeConfig(KEY_BACK_DIALOG, "1"))
                        .putString(KEY_GUIDE_DOMAIN, getOrangeConfig(KEY_GUIDE_DOMAIN, "1"))
                        .putString(KEY_NEED_ECODE, getOrangeConfig(KEY_NEED_ECODE, "1"))
                        .putString(KEY_USER_CACHE_LOCATION, getOrangeConfig(KEY_USER_CACHE_LOCATION, "1"))
                        .putString(KEY_LOCATION_CACHE_TIME, getOrangeConfig(KEY_LOCATION_CACHE_TIME, ""))
                        .putString(KEY_DATA_CACHE_ENABLE, getOrangeConfig(KEY_DATA_CACHE_ENABLE, "0"))
                        .putString(KEY_DATA_CACHE_TIME, getOrangeConfig(KEY_DATA_CACHE_TIME, ""))
                        .putString(KEY_DATA_CACHE_EXCLUDE_MODULE, getOrangeConfig(KEY_DATA_CACHE_EXCLUDE_MODULE, ""))
                        .apply();
            }
        }, true);
    }

    private String getOrangeConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(ORANGE_GROUP, key, defaultValue);
    }

    private String getSpString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * An empty remote value, whether missing or blank, defers to the stored copy, and only then to
     * defaultValue.
     */
    private String getConfigOrLocal(String key, String defaultValue) {
        String value = getOrangeConfig(key, "");

        if (TextUtils.isEmpty(value)) {
            value = getSpString(key, defaultValue);
        }

        return value;
    }

    private int getIntConfig(String key, int defaultValue) {
        // The empty default lets both an absent key and a stored "" (the listener's default for
        // the time keys) fall through to the caller's defaultValue.
        String value = getConfigOrLocal(key, "");
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }

        // Non-numeric text yields defaultValue. For example, "300" returns 300, while "5m" throws
        // inside parseInt and returns defaultValue.
        try {
            return Integer.parseInt(value);
        } catch (Throwable err) {
            return defaultValue;
        }
    }

    /**
     * The match is exact string equality with trueValue. For example, isPreloadMist with no remote
     * or stored value resolves to "0", which is not "1", so it returns false.
     */
    public boolean matchConfig(String key, String trueValue, String defaultValue) {
        String value = getConfigOrLocal(key, defaultValue);
        return TextUtils.equals(trueValue, value);
    }

    public boolean isNavigationToHome() {
        return matchConfig(KEY_NAVIGATION_TO_HOME, "1", "1");
    }

    public boolean isPreloadMist() {
        return matchConfig(KEY_PRELOAD_MIST, "1", "0");
    }

    public boolean isPopupPre() {
        return matchConfig(KEY_POPUP_PRE, "1", "1");
    }

    public boolean isPopup() {
        return matchConfig(KEY_POPUP, "1", "1");
    }

    public boolean isBackDialog() {
        return matchConfig(KEY_BACK_DIALOG, "1", "1");
    }

    public boolean isGuideDomain() {
        return matchConfig(KEY_GUIDE_DOMAIN, "1", "1");
    }

    public boolean isNeedEcode() {
        return matchConfig(KEY_NEED_ECODE, "1", "1");
    }

    public boolean isUserCacheLocation() {
        return matchConfig(KEY_USER_CACHE_LOCATION, "1", "1");
    }

    /**
     * The unit of the time is not set here. The number is returned as parsed, and the caller
     * supplies the fallback.
     */
    public int getLocationCacheTime(int defaultValue) {
        return getIntConfig(KEY_LOCATION_CACHE_TIME, defaultValue);
    }

    public boolean isDataCacheEnable() {
        return matchConfig(KEY_DATA_CACHE_ENABLE, "1", "0");
    }

    public int getDataCacheTime(int defaultValue) {
        return getIntConfig(KEY_DATA_CACHE_TIME, defaultValue);
    }

    public String[] getDataCacheExcludeModules() {
        String modulesStr = getConfigOrLocal(KEY_DATA_CACHE_EXCLUDE_MODULE, "");
        // An empty remote and stored value returns the built-in landing page list rather than an
        // empty array.
        if (TextUtils.isEmpty(modulesStr)) {
            return LANDING_PAGES;
        } else {
            try {
                // "a,b" yields {"a","b"}. Text without commas yields a one-element array, and
                // empty entries between commas are kept as "".
                return modulesStr.split(",");
            } catch (Throwable err) {
                return LANDING_PAGES;
            }
        }
    }

    public boolean isDataCachePreload() {
        // Defaults to enabled: any value other than "1", once the remote or stored lookup finds
        // one, turns preloading off.
        return matchConfig(KEY_DATA_CACHE_PRELOAD, "1", "1");
    }

}
