/*
 * Holds a set of on/off switches, each decided by shouldSample from either a 0/1 int or a 0..1
 * rate. The fields begin from built-in defaults, loadFromPrefs replaces them from values stored on
 * the device, and registerConfigListener hooks the Orange policy group so every change pulls all
 * keys remotely, stores the ones that differ and resamples each flag. Because loadFromPrefs falls
 * back to the current flags, the values it keeps for absent keys depend on what was set before it
 * ran.
 */
package me.ele.privacycheck;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Random;

public class PrivacyConfig {

    private static final String SP_NAME = "privacy_check_sp";
    private static final String POLICY_CONFIG_NAME = "android_privacy_policy";

    public static final String LOG_ENABLE_KEY = "log_enable";
    public static final int LOG_ENABLE_DEFAULT = 0;

    public static final String DEVICE_CACHE_ENABLE_KEY = "device_cache_enable";
    public static final int DEVICE_CACHE_ENABLE_DEFAULT = 1;

    public static final String MONITOR_ENABLE_KEY = "monitor_enable";
    public static final int MONITOR_ENABLE_DEFAULT = 1;

    public static final String PERMISSION_API_RATE_KEY = "permission_api_rate";
    public static final float PERMISSION_API_RATE_DEFAULT = 1.0f;

    public static final String PRIVACY_API_RATE_KEY = "privacy_api_rate";
    public static final float PRIVACY_API_RATE_DEFAULT = 0.0f;

    public static final String STACK_RATE_KEY = "stack_rate";
    public static final float STACK_RATE_DEFAULT = 1.0f;

    public static final String TLOG_RATE_KEY = "tlog_rate";
    public static final float TLOG_RATE_DEFAULT = 0.0f;

    public static final String PRIVACY_CENTER_ENABLE_KEY = "privacy_center_enable";
    public static final int PRIVACY_CENTER_ENABLE_DEFAULT = 1;

    public static final String APPOPS_COLLECTOR_ENABLE_KEY = "appops_collector_enable";
    public static final int APPOPS_COLLECTOR_ENABLE_DEFAULT = 1;

    /**
     * Built-in defaults involve no randomness: an int of 1 or a rate of 1.0 gives true, and 0 or
     * 0.0 gives false.
     */
    protected boolean logEnable = shouldSample(LOG_ENABLE_DEFAULT);
    protected boolean deviceCacheEnable = shouldSample(DEVICE_CACHE_ENABLE_DEFAULT);
    protected boolean monitorEnable = shouldSample(MONITOR_ENABLE_DEFAULT);
    protected boolean privacyApiRate = shouldSample(PRIVACY_API_RATE_DEFAULT);
    protected boolean stackRate = shouldSample(STACK_RATE_DEFAULT);
    protected boolean permissionApiRate = shouldSample(PERMISSION_API_RATE_DEFAULT);
    protected boolean tlogRate = shouldSample(TLOG_RATE_DEFAULT);
    protected boolean privacyCenterEnable = shouldSample(PRIVACY_CENTER_ENABLE_DEFAULT);
    protected boolean appopsCollectorEnable = shouldSample(APPOPS_COLLECTOR_ENABLE_DEFAULT);

    /** Whether device identifiers are withheld (restricted mode): the wrappers then answer placeholders. */
    protected volatile boolean restricted;

    public boolean isRestricted() {
        return restricted;
    }

    public PrivacyConfig setRestricted(boolean restricted) {
        this.restricted = restricted;
        return this;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public PrivacyConfig setLogEnable(boolean isLogEnable) {
        this.logEnable = isLogEnable;
        return this;
    }

    public boolean isDeviceCacheEnable() {
        return deviceCacheEnable;
    }

    public PrivacyConfig setDeviceCacheEnable(boolean deviceCacheEnable) {
        this.deviceCacheEnable = deviceCacheEnable;
        return this;
    }

    public boolean isMonitorEnable() {
        return monitorEnable;
    }

    public PrivacyConfig setMonitorEnable(boolean monitorEnable) {
        this.monitorEnable = monitorEnable;
        return this;
    }

    public boolean isPrivacyApiRate() {
        return privacyApiRate;
    }

    public PrivacyConfig setPrivacyApiRate(boolean privacyApiRate) {
        this.privacyApiRate = privacyApiRate;
        return this;
    }

    public boolean isStackRate() {
        return stackRate;
    }

    public PrivacyConfig setStackRate(boolean stackRate) {
        this.stackRate = stackRate;
        return this;
    }

    public boolean isPermissionApiRate() {
        return permissionApiRate;
    }

    public PrivacyConfig setPermissionApiRate(boolean permissionApiRate) {
        this.permissionApiRate = permissionApiRate;
        return this;
    }

    public boolean isTlogRate() {
        return tlogRate;
    }

    public PrivacyConfig setTlogRate(boolean tlogRate) {
        this.tlogRate = tlogRate;
        return this;
    }

    public boolean isPrivacyCenterEnable() {
        return privacyCenterEnable;
    }

    public PrivacyConfig setPrivacyCenterEnable(boolean privacyCenterEnable) {
        this.privacyCenterEnable = privacyCenterEnable;
        return this;
    }

    public boolean isAppopsCollectorEnable() {
        return appopsCollectorEnable;
    }

    public PrivacyConfig setAppopsCollectorEnable(boolean appopsCollectorEnable) {
        this.appopsCollectorEnable = appopsCollectorEnable;
        return this;
    }

    /**
     * Turns a rate into one yes/no draw: at or below 0 it is false, at or above 1 it is true,
     * otherwise a draw in 0..999 is compared with rate*1000; for rate 0.25 the threshold is 250,
     * so draws 0 to 250 pass. Each call draws again, so resampling the same rate can flip a flag.
     */
    private boolean shouldSample(float rate) {
        if (rate <= 0.0f) {
            return false;
        }
        if (rate >= 1.0f) {
            return true;
        }
        return new Random().nextInt(1000) <= (int)(rate * 1000);
    }

    public void registerConfigListener(Application application) {
        // Listens on the policy group only; the callback does not look at which keys changed.
        OrangeConfig.getInstance().registerListener(new String[] {POLICY_CONFIG_NAME}, (group, config) -> onConfigChanged(application, group, config), true);
    }

    private void onConfigChanged(Application application, String group, Map config) {
        // Group and config are unused; every key is fetched again through OrangeConfig.getConfig.
        syncConfigToPrefs(application);
    }

    /**
     * Each stored value goes back through shouldSample, so a stored rate of 0.3 gives a fresh draw
     * on every load. For an absent key the fallback comes from the current flag: 1 or 0 for int
     * keys and 1.0 or 0.0 for rate keys, which keeps a true flag true and a false flag false.
     */
    protected void loadFromPrefs(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        logEnable = shouldSample(prefs.getInt(LOG_ENABLE_KEY, logEnable ? 1 : 0));
        deviceCacheEnable = shouldSample(prefs.getInt(DEVICE_CACHE_ENABLE_KEY, deviceCacheEnable ? 1 : 0));
        monitorEnable = shouldSample(prefs.getInt(MONITOR_ENABLE_KEY, monitorEnable ? 1 : 0));
        permissionApiRate = shouldSample(prefs.getFloat(PERMISSION_API_RATE_KEY, permissionApiRate ? PERMISSION_API_RATE_DEFAULT : 0.0f));
        privacyApiRate = shouldSample(prefs.getFloat(PRIVACY_API_RATE_KEY, privacyApiRate ? 1.0f : 0.0f));
        stackRate = shouldSample(prefs.getFloat(STACK_RATE_KEY, stackRate ? STACK_RATE_DEFAULT : 0.0f));
        tlogRate = shouldSample(prefs.getFloat(TLOG_RATE_KEY, tlogRate ? 1.0f : 0.0f));
        privacyCenterEnable = shouldSample(prefs.getInt(PRIVACY_CENTER_ENABLE_KEY, privacyCenterEnable ? 1 : 0));
        appopsCollectorEnable = shouldSample(prefs.getInt(APPOPS_COLLECTOR_ENABLE_KEY, appopsCollectorEnable ? 1 : 0));
    }

    /**
     * Resamples each of the nine flags from its remote value and stages only values that differ
     * from what is stored, then commits synchronously once all keys are handled, so a later
     * loadFromPrefs sees the remote values.
     */
    private void syncConfigToPrefs(Application application) {
        SharedPreferences prefs = application.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        logEnable = shouldSample(resolveIntConfig(prefs, editor, LOG_ENABLE_KEY, LOG_ENABLE_DEFAULT));
        deviceCacheEnable = shouldSample(resolveIntConfig(prefs, editor, DEVICE_CACHE_ENABLE_KEY, DEVICE_CACHE_ENABLE_DEFAULT));
        monitorEnable = shouldSample(resolveIntConfig(prefs, editor, MONITOR_ENABLE_KEY, MONITOR_ENABLE_DEFAULT));
        permissionApiRate = shouldSample(resolveFloatConfig(prefs, editor, PERMISSION_API_RATE_KEY, PERMISSION_API_RATE_DEFAULT));
        privacyApiRate = shouldSample(resolveFloatConfig(prefs, editor, PRIVACY_API_RATE_KEY, PRIVACY_API_RATE_DEFAULT));
        stackRate = shouldSample(resolveFloatConfig(prefs, editor, STACK_RATE_KEY, STACK_RATE_DEFAULT));
        tlogRate = shouldSample(resolveFloatConfig(prefs, editor, TLOG_RATE_KEY, TLOG_RATE_DEFAULT));
        privacyCenterEnable = shouldSample(resolveIntConfig(prefs, editor, PRIVACY_CENTER_ENABLE_KEY, PRIVACY_CENTER_ENABLE_DEFAULT));
        appopsCollectorEnable = shouldSample(resolveIntConfig(prefs, editor, APPOPS_COLLECTOR_ENABLE_KEY, APPOPS_COLLECTOR_ENABLE_DEFAULT));
        editor.commit();
    }

    private int resolveIntConfig(SharedPreferences prefs, SharedPreferences.Editor editor, String key, int defValue) {
        // The default is passed as text, so an absent remote key parses back to defValue;
        // non-integer text such as "1.5" or "on" also falls back to defValue.
        String value = OrangeConfig.getInstance().getConfig(POLICY_CONFIG_NAME, key, String.valueOf(defValue));
        int parsed = parseIntOr(value, defValue);
        // Comparing with the stored value, defValue when absent, skips unchanged writes; an absent
        // key whose remote value equals the default is therefore never written.
        if (parsed != prefs.getInt(key, defValue)) {
            editor.putInt(key, parsed);
        }
        return parsed;
    }

    private float resolveFloatConfig(SharedPreferences prefs, SharedPreferences.Editor editor, String key, float defValue) {
        String value = OrangeConfig.getInstance().getConfig(POLICY_CONFIG_NAME, key, String.valueOf(defValue));
        float parsed = parseFloatOr(value, defValue);
        // Compared with a 0.000001 tolerance rather than ==, so tiny rounding differences do not
        // cause a rewrite.
        if (!floatEquals(parsed, prefs.getFloat(key, defValue))) {
            editor.putFloat(key, parsed);
        }
        return parsed;
    }

    private int parseIntOr(String value, int defValue) {
        // Catches any exception, so null or malformed text yields the default instead of failing
        // the whole sync.
        try {
            return Integer.parseInt(value);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    private float parseFloatOr(String value, float defValue) {
        try {
            return Float.parseFloat(value);
        } catch (Exception ignored) {
            return defValue;
        }
    }

    private boolean floatEquals(float left, float right) {
        return Math.abs(left - right) <= 0.000001d;
    }
}
