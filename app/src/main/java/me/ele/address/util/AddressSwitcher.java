/*
 * Reads address-module switches from the Orange remote config group and mirrors them into a
 * private SharedPreferences file, so a last-known value is kept. The single instance registers an
 * update listener in its constructor; on each update for its group, the listener rereads eight
 * keys and stores them. Getters go through getConfigOrPref, which prefers the live Orange value,
 * then the stored value, then the given default. Boolean switches compare that result with "1".
 */
package me.ele.address.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

/**
 * 地址组件自定义项
 */
public class AddressSwitcher {

    private static final String TAG = "AddressSwitcher";
    private static final String ORANGE_GROUP = "android_ele_address";
    /**
     * The preference file name is the group name plus "_sp", giving "android_ele_address_sp".
     */
    private static final String PREFS_NAME = ORANGE_GROUP + "_sp";

    private static final String KEY_EDIT_VERIFY_PHONE = "edit_verify_phone";

    private static final String KEY_ENABLE_ELDER = "enableElder";

    private static final String KEY_REMOVE_POI = "android_remove_poi";

    private static final String KEY_SEARCH_CITY_CONFIG = "search_city_config";

    private static final String KEY_COUNT_LIMIT = "countLimit";

    private static final String KEY_EDIT_SPM_NEW_B = "editSpmUseNewB";

    private static final String KEY_ADD_FEEDBACK_ENABLE = "addFeedbackEnable";

    private static final String KEY_ADD_FEEDBACK_URL = "addFeedbackUrl";
    /**
     * The default feedback address, used both when caching on update and when neither Orange nor
     * prefs hold a value.
     */
    private static final String DEFAULT_FEEDBACK_URL = "https://survey.example/apps/feedback";

    /**
     * Class initialization of SingletonHolder builds the instance once, on the first call, under
     * the JVM's class-init lock.
     */
    public static AddressSwitcher getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private SharedPreferences prefs;


    private AddressSwitcher() {
        // Prefs must exist before the listener is registered, because the callback writes to them.
        prefs = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                // Updates for other groups are ignored. The configs map is never read; each key is
                // fetched again from Orange below.
                if (!ORANGE_GROUP.equals(group)) {
                    return;
                }
                // Only these eight keys are cached. api_use_alsc and edit_use_910 are never
                // written, so for them getConfigOrPref falls straight back to the default. apply()
                // writes asynchronously.
                prefs.edit()
                        .putString(KEY_EDIT_VERIFY_PHONE, getOrangeConfig(KEY_EDIT_VERIFY_PHONE, "1"))
                        .putString(KEY_ENABLE_ELDER, getOrangeConfig(KEY_ENABLE_ELDER, "1"))
                        .putString(KEY_REMOVE_POI, getOrangeConfig(KEY_REMOVE_POI, "1"))
                        .putString(KEY_SEARCH_CITY_CONFIG, getOrangeConfig(KEY_SEARCH_CITY_CONFIG, ""))
                        .putString(KEY_COUNT_LIMIT, getOrangeConfig(KEY_COUNT_LIMIT, "1"))
                        .putString(KEY_EDIT_SPM_NEW_B, getOrangeConfig(KEY_EDIT_SPM_NEW_B, "1"))
                        .putString(KEY_ADD_FEEDBACK_ENABLE, getOrangeConfig(KEY_ADD_FEEDBACK_ENABLE, "1"))
                        .putString(KEY_ADD_FEEDBACK_URL, getOrangeConfig(KEY_ADD_FEEDBACK_URL, DEFAULT_FEEDBACK_URL))
                        .apply();
            }
        }, false);
    }

    public String getOrangeConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(ORANGE_GROUP, key, defaultValue);
    }

    public String getPrefString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * An empty Orange result counts as absent. Example: Orange returns "" for enableElder and
     * prefs hold "0", so the result is "0"; with no stored pref either, the default is returned.
     */
    public String getConfigOrPref(String key, String defaultValue) {
        String orange = getOrangeConfig(key, "");
        return TextUtils.isEmpty(orange) ? getPrefString(key, defaultValue) : orange;
    }

    public boolean isConfigValue(String key, String value, String defaultValue) {
        // TextUtils.equals treats two nulls as equal, so a null result matches only a null value.
        return TextUtils.equals(value, getConfigOrPref(key, defaultValue));
    }

    public boolean isApiUseAlsc() {
        return isConfigValue("api_use_alsc", "1", "1");
    }

    public boolean isEditUse910() {
        return isConfigValue("edit_use_910", "1", "1");
    }

    public boolean isEditVerifyPhone() {
        return isConfigValue(KEY_EDIT_VERIFY_PHONE, "1", "1");
    }

    public boolean isEnableElder() {
        return isConfigValue(KEY_ENABLE_ELDER, "1", "1");
    }

    public boolean isRemovePoi() {
        return isConfigValue(KEY_REMOVE_POI, "1", "1");
    }

    public String getSearchCityConfig() {
        return getConfigOrPref(KEY_SEARCH_CITY_CONFIG, "");
    }

    public boolean isCountLimit() {
        return isConfigValue(KEY_COUNT_LIMIT, "1", "1");
    }

    public boolean isEditSpmUseNewB() {
        return isConfigValue(KEY_EDIT_SPM_NEW_B, "1", "1");
    }

    public boolean isAddFeedbackEnable() {
        return isConfigValue(KEY_ADD_FEEDBACK_ENABLE, "1", "1");
    }

    public String getAddFeedbackUrl() {
        return getConfigOrPref(KEY_ADD_FEEDBACK_URL, DEFAULT_FEEDBACK_URL);
    }

    private static class SingletonHolder {
        private static final AddressSwitcher INSTANCE = new AddressSwitcher();
    }
}
