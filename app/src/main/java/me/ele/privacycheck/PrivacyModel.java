/*
 * Holds privacy-monitoring switches and sampling decisions, read from the privacy_check_sp
 * SharedPreferences when a PrivacyModel is constructed. Integer flags count as on only when they
 * equal 1. Float rates are turned by isSampled into one yes/no decision per instance.
 * registerOrangeListener subscribes to the android_privacy_policy Orange group; on each update,
 * syncPolicyFromOrange writes any changed values into the preferences. The fields are not
 * refreshed by that sync, so new values only affect a PrivacyModel built later, since getInstance
 * keeps the first one.
 */
package me.ele.privacycheck;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Random;

public class PrivacyModel {
    /**
     * The same key strings name both the SharedPreferences entries and the Orange config keys in
     * the policy group.
     */
    private static final String KEY_DEVICE_CACHE_ENABLE = "device_cache_enable";
    private static final String KEY_MONITOR_ENABLE = "monitor_enable";
    private static final String KEY_PERMISSION_API_RATE = "permission_api_rate";
    private static final String KEY_PRIVACY_API_RATE = "privacy_api_rate";
    private static final String KEY_STACK_RATE = "stack_rate";
    private static final String KEY_TLOG_RATE = "tlog_rate";
    private static final String POLICY_GROUP = "android_privacy_policy";
    public static final String PREFS_NAME = "privacy_check_sp";
    private static transient IpChange $ipChange;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile PrivacyModel instance;
    private Context context;
    private boolean deviceCacheEnabled;
    private boolean monitorEnabled;
    private boolean permissionApiSampled;
    private boolean privacyApiSampled;
    private SharedPreferences prefs;
    private boolean stackSampled;
    private boolean tlogSampled;

    /**
     * Public, so instances can also be made outside getInstance; each construction draws fresh
     * random sampling decisions.
     */
    public PrivacyModel(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, 0);
        this.prefs = sharedPreferences;
        // A missing entry defaults to 1, so the feature is on; any other stored value, such as 0
        // or 2, turns it off.
        this.deviceCacheEnabled = sharedPreferences.getInt(KEY_DEVICE_CACHE_ENABLE, 1) == 1;
        this.monitorEnabled = this.prefs.getInt(KEY_MONITOR_ENABLE, 1) == 1;
        this.privacyApiSampled = isSampled(this.prefs.getFloat(KEY_PRIVACY_API_RATE, 1.0f));
        // The stack rate alone defaults to 0, so stack sampling is off until a rate is stored; the
        // other rates default to 1, which means always sampled.
        this.stackSampled = isSampled(this.prefs.getFloat(KEY_STACK_RATE, 0.0f));
        this.permissionApiSampled = isSampled(this.prefs.getFloat(KEY_PERMISSION_API_RATE, 1.0f));
        this.tlogSampled = isSampled(this.prefs.getFloat(KEY_TLOG_RATE, 1.0f));
        // The tlog decision is pushed to CallLogger at construction; this class has no getter for
        // it.
        CallLogger.setTlogSampled(this.tlogSampled);
    }

    public boolean isDeviceCacheEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111947")) {
            return ((Boolean) ipChange.ipc$dispatch("111947", new Object[]{this})).booleanValue();
        }
        return this.deviceCacheEnabled;
    }

    public boolean isMonitorEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111999")) {
            return ((Boolean) ipChange.ipc$dispatch("111999", new Object[]{this})).booleanValue();
        }
        return this.monitorEnabled;
    }

    public boolean isPrivacyApiSampled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111978")) {
            return ((Boolean) ipChange.ipc$dispatch("111978", new Object[]{this})).booleanValue();
        }
        return this.privacyApiSampled;
    }

    public boolean isStackSampled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111990")) {
            return ((Boolean) ipChange.ipc$dispatch("111990", new Object[]{this})).booleanValue();
        }
        return this.stackSampled;
    }

    public boolean isPermissionApiSampled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111972")) {
            return ((Boolean) ipChange.ipc$dispatch("111972", new Object[]{this})).booleanValue();
        }
        return this.permissionApiSampled;
    }

    // Returns true roughly once in (1 / rate) calls.
    private boolean isSampled(float rate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111957")) {
            return ((Boolean) ipChange.ipc$dispatch("111957", new Object[]{this, Float.valueOf(rate)})).booleanValue();
        } else if (rate == 0.0f) {
            return false;
        } else {
            if (rate >= 1.0f) {
                return true;
            }
            // Example: a rate of 0.3 gives 1/0.3 = 3.33, truncated to 3, so the chance is 1/3, not
            // 0.3. A rate of 0.7 gives 1.43, truncated to 1, and nextInt(1) is always 0, so it
            // always samples.
            int random = (int) (1.0f / rate);
            // A NaN rate passes both checks above, and (int) NaN is 0, so it ends here as not
            // sampled.
            if (random == 0) {
                return false;
            }
            // A new Random is created on each call; the decision is made once per field, inside
            // the constructor.
            if (new Random().nextInt(random) != 0) {
                return false;
            }
            return true;
        }
    }

    public static PrivacyModel getInstance(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111930")) {
            return (PrivacyModel) ipChange.ipc$dispatch("111930", new Object[]{context});
        }
        // Double-checked locking: only the first call's context is used, and later calls ignore
        // their argument.
        if (instance == null) {
            synchronized (PrivacyModel.class) {
                if (instance == null) {
                    instance = new PrivacyModel(context);
                }
            }
        }
        return instance;
    }

    public void registerOrangeListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112035")) {
            ipChange.ipc$dispatch("112035", new Object[]{this});
            return;
        }
        final PrivacyModel model = this;
        // The callback ignores the group name and map it receives and re-reads every key through
        // getConfig.
        OrangeConfig.getInstance().registerListener(new String[]{POLICY_GROUP}, (str, map) -> model.onPolicyChanged(str, map), true);
    }

    private void onPolicyChanged(String str, Map map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112009")) {
            ipChange.ipc$dispatch("112009", new Object[]{this, str, map});
            return;
        }
        syncPolicyFromOrange();
    }

    private void syncPolicyFromOrange() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112040")) {
            ipChange.ipc$dispatch("112040", new Object[]{this});
            return;
        }
        // All six keys share one editor, so their changes are saved together by the single commit
        // at the end.
        SharedPreferences.Editor editor = this.prefs.edit();
        // When Orange has no value the default string "1" is used, and text that does not parse
        // also falls back to 1.
        int parseIntOr = parseIntOr(OrangeConfig.getInstance().getConfig(POLICY_GROUP, KEY_DEVICE_CACHE_ENABLE, "1"), 1);
        // Only values that differ from the stored ones are put into the editor, so unchanged keys
        // are not rewritten.
        if (parseIntOr != this.prefs.getInt(KEY_DEVICE_CACHE_ENABLE, 1)) {
            editor.putInt(KEY_DEVICE_CACHE_ENABLE, parseIntOr);
        }
        int parseIntOr2 = parseIntOr(OrangeConfig.getInstance().getConfig(POLICY_GROUP, KEY_MONITOR_ENABLE, "1"), 1);
        if (parseIntOr2 != this.prefs.getInt(KEY_MONITOR_ENABLE, 1)) {
            editor.putInt(KEY_MONITOR_ENABLE, parseIntOr2);
        }
        float parseFloatOr = parseFloatOr(OrangeConfig.getInstance().getConfig(POLICY_GROUP, KEY_PRIVACY_API_RATE, "1"), 1.0f);
        // Rates are compared with a tolerance rather than ==, so a tiny float difference does not
        // count as a change.
        if (!isRateEqual(parseFloatOr, this.prefs.getFloat(KEY_PRIVACY_API_RATE, 1.0f))) {
            editor.putFloat(KEY_PRIVACY_API_RATE, parseFloatOr);
        }
        float parseFloatOr2 = parseFloatOr(OrangeConfig.getInstance().getConfig(POLICY_GROUP, KEY_PERMISSION_API_RATE, "1"), 1.0f);
        if (!isRateEqual(parseFloatOr2, this.prefs.getFloat(KEY_PERMISSION_API_RATE, 1.0f))) {
            editor.putFloat(KEY_PERMISSION_API_RATE, parseFloatOr2);
        }
        // The stack rate defaults to "0" here as well, matching the constructor's default.
        float parseFloatOr3 = parseFloatOr(OrangeConfig.getInstance().getConfig(POLICY_GROUP, KEY_STACK_RATE, "0"), 0.0f);
        if (!isRateEqual(parseFloatOr3, this.prefs.getFloat(KEY_STACK_RATE, 0.0f))) {
            editor.putFloat(KEY_STACK_RATE, parseFloatOr3);
        }
        float parseFloatOr4 = parseFloatOr(OrangeConfig.getInstance().getConfig(POLICY_GROUP, KEY_TLOG_RATE, "1"), 1.0f);
        if (!isRateEqual(parseFloatOr4, this.prefs.getFloat(KEY_TLOG_RATE, 1.0f))) {
            editor.putFloat(KEY_TLOG_RATE, parseFloatOr4);
        }
        // commit() writes synchronously on the calling thread and runs even when no key changed.
        editor.commit();
    }

    private int parseIntOr(String str, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112025")) {
            return ((Integer) ipChange.ipc$dispatch("112025", new Object[]{this, str, Integer.valueOf(defaultValue)})).intValue();
        }
        try {
            // Decimal text such as "1.0" makes Integer.parseInt throw, so it falls back to the
            // default.
            return Integer.parseInt(str);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    private float parseFloatOr(String str, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112014")) {
            return ((Float) ipChange.ipc$dispatch("112014", new Object[]{this, str, Float.valueOf(defaultValue)})).floatValue();
        }
        try {
            // A null string or text like "abc" throws and returns the default; the text "NaN"
            // parses to NaN, which isSampled treats as not sampled.
            return Float.parseFloat(str);
        } catch (Exception unused) {
            return defaultValue;
        }
    }

    private boolean isRateEqual(float a, float b) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111911")) {
            return ((Boolean) ipChange.ipc$dispatch("111911", new Object[]{this, Float.valueOf(a), Float.valueOf(b)})).booleanValue();
        }
        // Example: 0.1 against 0.1000001 differ by about 1e-7, so they count as equal; NaN never
        // compares equal, so a NaN rate is written on every sync.
        return Math.abs(a - b) <= 1.0E-6;
    }
}
