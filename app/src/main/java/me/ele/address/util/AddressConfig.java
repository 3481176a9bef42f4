/*
 * Serves the address module's feature switches and tunable values from the Orange namespace
 * "android_ele_address", with a SharedPreferences copy as backup. A single instance is created
 * lazily through the holder class. Its constructor registers a listener that writes every tracked
 * key into preferences whenever the namespace updates. Readers call getStringWithFallback, which
 * asks Orange first and uses the cached copy only when Orange returns an empty string. Flag
 * getters compare that string with an expected value, and interval getters parse it into
 * milliseconds or hours.
 */
package me.ele.address.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.service.address.AddressService;

/**
 * Each getter reads live values on every call and keeps no results in fields, so a later Orange
 * update or cache write shows up on the next call without any reset step.
 */
public class AddressConfig {

    /**
     * Private preference file that holds the cached Orange values plus the last city id.
     */
    private static final String PREFS_NAME = "android_ele_address_sp";

    private static final String EDIT_VERIFY_PHONE_KEY = "edit_verify_phone";

    private static final String ENABLE_ELDER_KEY = "enableElder";

    private static final String ANDROID_REMOVE_POI_KEY = "android_remove_poi";

    private static final String SEARCH_CITY_CONFIG_KEY = "search_city_config";

    private static final String COUNT_LIMIT_KEY = "countLimit";

    private static final String EDIT_SPM_USE_NEW_B_KEY = "editSpmUseNewB";

    private static final String ADD_FEEDBACK_ENABLE_KEY = "addFeedbackEnable";

    private static final String ADD_FEEDBACK_URL_KEY = "addFeedbackUrl";

    private static final String ADD_POI_URL_KEY = "addPoiUrl";

    private static final String REPLACE_CHECK_TEXT_KEY = "replaceCheckText";

    private static final String ENABLE_FINGERPRINT_COLLECT_KEY = "enableFingerprintCollect";

    private static final String ENABLE_HOME_LOCATION_ACCURACY_KEY = "enableHomeLocationAccuracy";

    private static final String HOME_CWIFI_DOWNGRADE_KEY = "homeCWifiDowngrade";

    private static final String CHANGE_CITY_TIP_INTERVAL_KEY = "changeCityTipInterval";

    private static final String CONFIRM_CURRENT_PAGE_KEY = "confirmCurrentPage";

    private static final String ENABLE_ADMINISTRATIVE_DIVISION_KEY = "enable_administrative_division";
    private static final String ENABLE_ADMINISTRATIVE_DIVISION_MTOP_KEY = "enable_administrative_division_mtop";

    private static final String CURRENT_LOCATION_NEW_RGC_KEY = "currentLocationNewRgc";

    private static final String READ_ROM_APPROXIMATE_LOCATION_KEY = "readRomApproximateLocation";
    private static final String ENABLE_MTOP_ADDRESS_RECOMMEND_KEY = "enableMtopAddressRecommend";
    private static final String FIX_CURRENT_CITY_ID_KEY = "fixCurrentCityId";
    private static final String ENABLE_BACKGROUND_REFRESH_KEY = "enable_background_refresh";
    private static final String BACKGROUND_REFRESH_INTERVAL_KEY = "background_refresh_interval";
    private static final String SELECTED_LBS_REFRESH_INTERVAL_KEY = "selected_lbs_refresh_interval";

    private static final String CLOSE_HOME_REVERSE_GEO_KEY = "close_homePage_reverseGeo";
    /**
     * Used when neither Orange nor the cache supplies an add-POI URL. Its page parameter is
     * already percent-encoded, which is why buildAddPoiUrl appends further text in encoded form.
     */
    private static final String DEFAULT_ADD_POI_URL =
            "https://miniapp.example?_ariver_appid=APP_ID_PLACEHOLDER&page=pages-add-poi%2Findex%2Findex%3FbizType%3Dadd_poi";

    private static final String ENABLE_SECOND_LOCATE_KEY = "enable_second_locate";

    private static final String SECOND_LOCATE_INTERVAL_KEY = "second_locate_interval";
    private static final String SECOND_LOCATE_CROWDED_KEY = "second_locate_crowded";
    private static final String SECOND_LOCATE_CROWDED_FOR_HOME_KEY = "second_locate_crowded_for_home";

    private static final String FIX_DUPLICATE_RGC_KEY = "fix_duplicate_rgc";
    private static final String FIX_SELECTED_CONDITION_KEY = "fix_selected_condition";

    private static final String ENABLE_SCENE_PERMISSION_KEY = "enable_scene_permission";
    private static final String ENABLE_LOCATE_PAGE_IMPROVE_KEY = "enable_locate_page_improve";
    private static final String ENABLE_ADDRESS_EDIT_ENCRYPT_KEY = "enable_address_edit_encrypt";

    /**
     * Written only through setLastCityId. The Orange listener never touches this key.
     */
    private static final String LAST_CITY_ID_KEY = "last_city_id";

    private static final String LOG_TAG = "AddressSwitcher";

    /**
     * Passed to the listener registration and to every getConfig call, so all reads and cached
     * writes stay within this one namespace.
     */
    private static final String ORANGE_NAMESPACE = "android_ele_address";

    /**
     * Assigned once in the constructor and shared by the listener, the local getters and the
     * last-city-id accessors.
     */
    private SharedPreferences prefs;

    /**
     * The holder class creates the instance on first access, and JVM class initialisation runs
     * that creation only once, so the listener is registered a single time.
     */
    public static AddressConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The preferences field must be assigned before the listener is registered, because the
     * listener's callback writes through it.
     */
    private AddressConfig() {
        prefs = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // Orange 配置更新时写入本地缓存
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // Updates for other namespaces are ignored, so only this module's keys are
                // refreshed in the cache.
                if (!"android_ele_address".equals(s)) {
                    return;
                }
                // All keys go into one editor and are committed together by apply(), so the cache
                // is replaced as a batch rather than key by key. Each value is read back through
                // getConfig with its default, so a key absent remotely is cached as that default.
                // The keys read by isApiUseAlscEnabled and isEditUse910Enabled are not in this
                // list.
                prefs.edit().putString(EDIT_VERIFY_PHONE_KEY, getRemoteConfig(EDIT_VERIFY_PHONE_KEY, "1"))
                        .putString(ENABLE_ELDER_KEY, getRemoteConfig(ENABLE_ELDER_KEY, "1"))
                        .putString(ANDROID_REMOVE_POI_KEY, getRemoteConfig(ANDROID_REMOVE_POI_KEY, "1"))
                        .putString(SEARCH_CITY_CONFIG_KEY, getRemoteConfig(SEARCH_CITY_CONFIG_KEY, ""))
                        .putString(COUNT_LIMIT_KEY, getRemoteConfig(COUNT_LIMIT_KEY, "1"))
                        .putString(EDIT_SPM_USE_NEW_B_KEY, getRemoteConfig(EDIT_SPM_USE_NEW_B_KEY, "1"))
                        .putString(ADD_FEEDBACK_ENABLE_KEY, getRemoteConfig(ADD_FEEDBACK_ENABLE_KEY, "1"))
                        .putString(ADD_FEEDBACK_URL_KEY, getRemoteConfig(ADD_FEEDBACK_URL_KEY, DEFAULT_FEEDBACK_URL))
                        .putString(ADD_POI_URL_KEY, getRemoteConfig(ADD_POI_URL_KEY, DEFAULT_ADD_POI_URL))
                        .putString(REPLACE_CHECK_TEXT_KEY, getRemoteConfig(REPLACE_CHECK_TEXT_KEY, "1"))
                        .putString(ENABLE_FINGERPRINT_COLLECT_KEY, getRemoteConfig(ENABLE_FINGERPRINT_COLLECT_KEY, "1"))
                        .putString(ENABLE_HOME_LOCATION_ACCURACY_KEY, getRemoteConfig(ENABLE_HOME_LOCATION_ACCURACY_KEY, "1"))
                        .putString(HOME_CWIFI_DOWNGRADE_KEY, getRemoteConfig(HOME_CWIFI_DOWNGRADE_KEY, "0"))
                        .putString(CHANGE_CITY_TIP_INTERVAL_KEY, getRemoteConfig(CHANGE_CITY_TIP_INTERVAL_KEY, "72"))
                        .putString(CURRENT_LOCATION_NEW_RGC_KEY, getRemoteConfig(CURRENT_LOCATION_NEW_RGC_KEY, "1"))
                        .putString(READ_ROM_APPROXIMATE_LOCATION_KEY, getRemoteConfig(READ_ROM_APPROXIMATE_LOCATION_KEY, "1"))
                        .putString(ENABLE_MTOP_ADDRESS_RECOMMEND_KEY, getRemoteConfig(ENABLE_MTOP_ADDRESS_RECOMMEND_KEY, "1"))
                        .putString(CONFIRM_CURRENT_PAGE_KEY, getRemoteConfig(CONFIRM_CURRENT_PAGE_KEY, "1"))
                        .putString(FIX_CURRENT_CITY_ID_KEY, getRemoteConfig(FIX_CURRENT_CITY_ID_KEY, "1"))
                        .putString(ENABLE_BACKGROUND_REFRESH_KEY, getRemoteConfig(ENABLE_BACKGROUND_REFRESH_KEY, "1"))
                        .putString(SELECTED_LBS_REFRESH_INTERVAL_KEY, getRemoteConfig(SELECTED_LBS_REFRESH_INTERVAL_KEY, "20"))
                        .putString(BACKGROUND_REFRESH_INTERVAL_KEY, getRemoteConfig(BACKGROUND_REFRESH_INTERVAL_KEY, "120"))
                        .putString(ENABLE_ADMINISTRATIVE_DIVISION_KEY, getRemoteConfig(ENABLE_ADMINISTRATIVE_DIVISION_KEY, "1"))
                        .putString(ENABLE_ADMINISTRATIVE_DIVISION_MTOP_KEY, getRemoteConfig(ENABLE_ADMINISTRATIVE_DIVISION_MTOP_KEY, "1"))
                        .putString(SECOND_LOCATE_INTERVAL_KEY, getRemoteConfig(SECOND_LOCATE_INTERVAL_KEY, "300"))
                        .putString(SECOND_LOCATE_CROWDED_KEY, getRemoteConfig(SECOND_LOCATE_CROWDED_KEY, "10,14;16,20"))
                        .putString(SECOND_LOCATE_CROWDED_FOR_HOME_KEY, getRemoteConfig(SECOND_LOCATE_CROWDED_FOR_HOME_KEY, "10,13;16,20"))
                        .putString(ENABLE_SECOND_LOCATE_KEY, getRemoteConfig(ENABLE_SECOND_LOCATE_KEY, "1"))
                        .putString(FIX_DUPLICATE_RGC_KEY, getRemoteConfig(FIX_DUPLICATE_RGC_KEY, "1"))
                        .putString(FIX_SELECTED_CONDITION_KEY, getRemoteConfig(FIX_SELECTED_CONDITION_KEY, "1"))
                        .putString(ENABLE_LOCATE_PAGE_IMPROVE_KEY, getRemoteConfig(ENABLE_LOCATE_PAGE_IMPROVE_KEY, "1"))
                        .putString(ENABLE_SCENE_PERMISSION_KEY, getRemoteConfig(ENABLE_SCENE_PERMISSION_KEY, "1"))
                        .putString(CLOSE_HOME_REVERSE_GEO_KEY, getRemoteConfig(CLOSE_HOME_REVERSE_GEO_KEY, "1"))
                        .putString(ENABLE_ADDRESS_EDIT_ENCRYPT_KEY, getRemoteConfig(ENABLE_ADDRESS_EDIT_ENCRYPT_KEY, "1"))
                        .apply();
            }
        }, false);
    }

    // 读取 Orange 配置
    public String getRemoteConfig(String key, String defaultValue) {
        // Passes the caller's default straight through, so Orange decides what comes back when the
        // key is unknown or the namespace has not loaded yet.
        return OrangeConfig.getInstance().getConfig(
                ORANGE_NAMESPACE,
                key,
                defaultValue
        );
    }

    // 从本地持久化配置取值
    public String getLocalString(String key, String defaultValue) {
        // Returns whatever the listener last cached, or the given default if the key was never
        // written.
        return prefs.getString(key, defaultValue);
    }

    // 优先取 Orange 配置，为空时回退到本地缓存
    public String getStringWithFallback(String key, String defaultValue) {
        // An empty default is used on purpose, so an empty result means "no remote value" and
        // triggers the cache lookup. The caller's default is then applied only at the preferences
        // level. Example: Orange gives "" and the cache has "0", so the result is "0". If the
        // cache also lacks the key, the default is returned.
        String remote = getRemoteConfig(key, "");
        return TextUtils.isEmpty(remote) ? getLocalString(key, defaultValue) : remote;
    }

    /**
     * The comparison is exact and case-sensitive. With expected "1", a value of "0", "true" or "
     * 1" all return false. A null string also returns false against a non-null expected value.
     */
    public boolean isFlagEnabled(String key, String expected, String defaultValue) {
        return TextUtils.equals(expected, getStringWithFallback(key, defaultValue));
    }

    public long getBackgroundRefreshIntervalMillis() {
        // The value is treated as minutes. For example, "120" gives 120 × 60 × 1000 = 7,200,000
        // ms. A non-numeric string such as "2h" falls back to 120 minutes, which is the same
        // 7,200,000 ms.
        return parseLongOrDefault(getStringWithFallback(BACKGROUND_REFRESH_INTERVAL_KEY, "120"), 120) * 60 * 1000;
    }

    public long getSelectedLbsRefreshIntervalMillis() {
        // Also in minutes. The default 20 gives 20 × 60 × 1000 = 1,200,000 ms.
        return parseLongOrDefault(getStringWithFallback(SELECTED_LBS_REFRESH_INTERVAL_KEY, "20"), 20) * 60 * 1000;
    }

    public boolean isAddressEditEncryptEnabled() {
        return isFlagEnabled(ENABLE_ADDRESS_EDIT_ENCRYPT_KEY, "1", "1");
    }
    public boolean isLocatePageImproveEnabled() {
        return isFlagEnabled(ENABLE_LOCATE_PAGE_IMPROVE_KEY, "1", "1");
    }

    public boolean isCloseHomeReverseGeoEnabled() {
        // Defaults to off, so with no remote value and no cached value this returns false.
        return isFlagEnabled(CLOSE_HOME_REVERSE_GEO_KEY, "1", "0");
    }
    public boolean isScenePermissionEnabled() {
        return isFlagEnabled(ENABLE_SCENE_PERMISSION_KEY, "1", "1");
    }

    public boolean isAdministrativeDivisionEnabled() {
        return isFlagEnabled(ENABLE_ADMINISTRATIVE_DIVISION_KEY, "1", "1");
    }

    public boolean isAdministrativeDivisionMtopEnabled() {
        return isFlagEnabled(ENABLE_ADMINISTRATIVE_DIVISION_MTOP_KEY, "1", "1");
    }

    public boolean isSecondLocateEnabled() {
        return isFlagEnabled(ENABLE_SECOND_LOCATE_KEY, "1", "1");
    }

    public boolean isBackgroundRefreshEnabled() {
        return isFlagEnabled(ENABLE_BACKGROUND_REFRESH_KEY, "1", "1");
    }

    public boolean isFixCurrentCityIdEnabled() {
        return isFlagEnabled(FIX_CURRENT_CITY_ID_KEY, "1", "1");
    }

    public boolean isMtopAddressRecommendEnabled() {
        return isFlagEnabled(ENABLE_MTOP_ADDRESS_RECOMMEND_KEY, "1", "1");
    }

    public boolean isReadRomApproximateLocationEnabled() {
        return isFlagEnabled(READ_ROM_APPROXIMATE_LOCATION_KEY, "1", "1");
    }

    public boolean isConfirmCurrentPageEnabled() {
        return isFlagEnabled(CONFIRM_CURRENT_PAGE_KEY, "1", "1");
    }

    public boolean isHomeCWifiDowngradeEnabled() {
        // Off by default as well. Only an explicit "1" from Orange or the cache turns it on.
        return isFlagEnabled(HOME_CWIFI_DOWNGRADE_KEY, "1", "0");
    }

    public boolean isFingerprintCollectEnabled() {
        return isFlagEnabled(ENABLE_FINGERPRINT_COLLECT_KEY, "1", "1");
    }

    public boolean isHomeLocationAccuracyEnabled() {
        return isFlagEnabled(ENABLE_HOME_LOCATION_ACCURACY_KEY, "1", "1");
    }

    public long getSecondLocateIntervalMillis() {
        // Unlike the refresh intervals, this value is in seconds. "300" gives 300 × 1000 = 300,000
        // ms.
        String intervalString = getStringWithFallback(SECOND_LOCATE_INTERVAL_KEY, "300");
        long interval = 300L;
        try {
            // A parse failure leaves the 300-second default in place, because the variable was
            // assigned before the try block.
            interval = Long.parseLong(intervalString);
        } catch (Throwable ignore) {
        }
        return interval * 1000L;
    }

    public String getSecondLocateCrowded() {
        // Returned as the raw string. The default groups number pairs with commas and separates
        // groups with semicolons, and any parsing is left to the caller.
        return getStringWithFallback(SECOND_LOCATE_CROWDED_KEY, "10,14;16,20");
    }

    public String getSecondLocateCrowdedForHome() {
        return getStringWithFallback(SECOND_LOCATE_CROWDED_FOR_HOME_KEY, "10,13;16,20");
    }

    public long getChangeCityTipIntervalHours() {
        // The result is in hours and is returned without conversion. A non-numeric value keeps the
        // preset 72.
        String value = getStringWithFallback(CHANGE_CITY_TIP_INTERVAL_KEY, "72");
        long hours = 72L;
        try {
            hours = Long.parseLong(value);
        } catch (Throwable ignore) {
        }
        return hours;
    }

    public boolean isApiUseAlscEnabled() {
        // The listener never caches this key. When Orange returns empty, the result therefore
        // comes from whatever preferences hold under that name, or from the default "1".
        return isFlagEnabled("api_use_alsc", "1", "1");
    }

    public boolean isEditUse910Enabled() {
        // Same as above: this key is not cached by the listener, so without a remote value the
        // default "1" normally applies.
        return isFlagEnabled("edit_use_910", "1", "1");
    }

    public boolean isEditVerifyPhoneEnabled() {
        return isFlagEnabled(EDIT_VERIFY_PHONE_KEY, "1", "1");
    }

    public boolean isElderEnabled() {
        return isFlagEnabled(ENABLE_ELDER_KEY, "1", "1");
    }

    public boolean isAndroidRemovePoiEnabled() {
        return isFlagEnabled(ANDROID_REMOVE_POI_KEY, "1", "1");
    }

    public String getSearchCityConfig() {
        // An empty string is both the default and a possible remote value. Callers must treat an
        // empty result as "no city search config".
        return getStringWithFallback(SEARCH_CITY_CONFIG_KEY, "");
    }

    public boolean isCountLimitEnabled() {
        return isFlagEnabled(COUNT_LIMIT_KEY, "1", "1");
    }

    public boolean isEditSpmUseNewBEnabled() {
        return isFlagEnabled(EDIT_SPM_USE_NEW_B_KEY, "1", "1");
    }

    public boolean isAddFeedbackEnabled() {
        return isFlagEnabled(ADD_FEEDBACK_ENABLE_KEY, "1", "1");
    }

    private static final String DEFAULT_FEEDBACK_URL = "https://survey.example/apps/feedback/form";

    public String getAddFeedbackUrl() {
        // Either the Orange value, the cached value or the built-in form URL is returned. No
        // parameters are added here.
        return getStringWithFallback(ADD_FEEDBACK_URL_KEY, DEFAULT_FEEDBACK_URL);
    }

    /**
     * Builds the add-POI link in two steps. An optional source marker is appended in encoded form,
     * then an encoded "query" parameter holding the origin, the environment and the coordinates.
     */
    public String buildAddPoiUrl(String fromForEditAddress) {
        String urlTemplate = getStringWithFallback(ADD_POI_URL_KEY, DEFAULT_ADD_POI_URL);
        try {
            if (!TextUtils.isEmpty(fromForEditAddress)) {
                // Encoding turns "&" into %26 and "=" into %3D. For example, input "x" appends
                // "%26from_changeaddressactivity%3Dx", so with the default template the marker
                // becomes part of the encoded page value rather than a separate top-level
                // parameter.
                urlTemplate += URLEncoder.encode("&from_changeaddressactivity=" + fromForEditAddress, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            AppLogger.logException("Address", LOG_TAG, e);
        }

        // This inner string is built unencoded and encoded as a whole afterwards. For example,
        // "from=APP&subfrom=ET" becomes "from%3DAPP%26subfrom%3DET".
        StringBuilder query = new StringBuilder("from=APP");
        query.append("&subfrom=ET");
        // The mockEnv marker is added only when AppUtils2 reports the ppe environment.
        if (AppUtils2.isPpe()) {
            query.append("&mockEnv=ppe");
        }
        // Index 0 is used as the latitude and index 1 as the longitude. When the array is null,
        // the coordinate parameters are left out entirely.
        double[] latlng = BaseApplication.getInstance(AddressService.class).getLatLngGcj();
        if (latlng != null) {
            // %f prints six decimal places, so a latitude of 31.2 is written as "31.200000". The
            // number format follows the default locale.
            String latlngEncoderQuery = String.format(Locale.getDefault(), "%s&latitude=%f&longitude=%f", query.toString(), latlng[0], latlng[1]);
            query = new StringBuilder(latlngEncoderQuery);
        }

        try {
            // This is appended as a plain top-level "&query=" parameter after any encoded marker.
            urlTemplate += "&query=" + URLEncoder.encode(query.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            AppLogger.logException("Address", LOG_TAG, e);
        }
        return urlTemplate;
    }

    public boolean isReplaceCheckTextEnabled() {
        return isFlagEnabled(REPLACE_CHECK_TEXT_KEY, "1", "1");
    }

    public boolean isCurrentLocationNewRgcEnabled() {
        return isFlagEnabled(CURRENT_LOCATION_NEW_RGC_KEY, "1", "1");
    }

    /**
     * Any parse exception, including on a null input, returns the given default.
     */
    private long parseLongOrDefault(String value, long defaultValue) {
        long result = defaultValue;
        try {
            result = Long.parseLong(value);
        } catch (Exception ignore) {
        }
        return result;
    }

    public boolean isFixDuplicateRgcEnabled() {
        return isFlagEnabled(FIX_DUPLICATE_RGC_KEY, "1", "1");
    }

    public boolean isFixSelectedConditionEnabled() {
        return isFlagEnabled(FIX_SELECTED_CONDITION_KEY, "1", "1");
    }

    public void setLastCityId(String cityId) {
        // Stored asynchronously with apply(), so the write reaches disk later, while a
        // getLastCityId call right after still reads the new value from memory.
        prefs.edit().putString(LAST_CITY_ID_KEY, cityId).apply();
    }

    public String getLastCityId() {
        // The string "0" is returned when no city id has ever been stored.
        return prefs.getString(LAST_CITY_ID_KEY, "0");
    }

    // 定位失败策略实验开关，实验未命中时默认开启
    public boolean isLocateErrorStrategyEnabled() {
        // Unlike the Orange-backed flags, this read has no preferences fallback. Only the
        // experiment value, or its "1" default, decides the result.
        return "1".equals(AbTestHelper.getActivatedValueNew("locate_error_strategy", "strategy", "1"));
    }

    // POI 使用率展示策略实验开关，实验未命中时默认关闭
    public boolean isPoiUseRateDisplayEnabled() {
        return "1".equals(AbTestHelper.getActivatedValueNew("poi_use_rate_display_strategy", "strategy", "0"));
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, not when
     * AddressConfig itself loads.
     */
    private static class InstanceHolder {
        private static final AddressConfig INSTANCE = new AddressConfig();
    }
}
