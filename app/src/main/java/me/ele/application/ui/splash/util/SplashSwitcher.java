/*
 * Feature switches for the splash screen: remote config listeners copy selected keys into the
 * SplashPrefs shared preferences, and the is... getters read those preferences as "1"/other flags.
 * Most getters cache their answer in a static Boolean the first time they are called and never
 * reread it, so a config update written by the listeners only changes those flags in a later
 * process. isPreintercept reads the preference on every call, and a few getters delegate to
 * SplashConfig or LauncherRouter instead. registerConfigListeners must run for any remote value to
 * reach the preferences; before that, or with no stored value, each getter falls back to its
 * default.
 */
package me.ele.application.ui.splash.util;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.Launcher.LauncherRouter;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;

public class SplashSwitcher {
    private static transient IpChange $ipChange;
    private static final String TAG = "Switcher";
    /**
     * Each field stays null until its getter first runs and is never reset in this class; only
     * some are volatile, and only contractV2Enabled is filled under a lock.
     */
    private static volatile Boolean contractV2Enabled;
    private static volatile Boolean hotLaunch;
    private static Boolean localExpo;
    private static volatile Boolean mourningStyle;
    private static Boolean quantityControlLock;
    private static volatile Boolean responseEmpty;
    private static Boolean secondFloor;
    private static Boolean skipPV;
    private static volatile Boolean spotlightNimble;
    private static Boolean spotlightV2;
    private static Boolean uiLock;

    /**
     * Registers one listener on two OrangeConfig namespaces and one on the EConfig key
     * "splash_http_api"; both listeners only write preferences and do not touch the cached Boolean
     * fields.
     */
    public static void registerConfigListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36687")) {
            ipChange.ipc$dispatch("36687", new Object[0]);
            return;
        }
        // The trailing false is passed through to registerListener for both listeners.
        OrangeConfig.getInstance().registerListener(new String[]{"SplashOffV2", "android_ele_splash"}, new OConfigListener() {
            private static transient IpChange $ipChange;

            public void onConfigUpdate(String namespace, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36760")) {
                    ipChange.ipc$dispatch("36760", new Object[]{this, namespace, map});
                    return;
                }
                // One editor is shared for all writes in a single update, and commitInBackground
                // persists them together at the end of each branch.
                SharedPreferences.Editor editor = SplashPrefs.getInstance().getEditor();
                if ("SplashOffV2".equals(namespace)) {
                    // The blacklist is stored even when empty, so an empty remote value clears an
                    // earlier one; preintercept is kept unless empty.
                    String blacklist = OrangeConfig.getInstance().getConfig("SplashOffV2", "splash_blacklist", "");
                    String intercept = OrangeConfig.getInstance().getConfig("SplashOffV2", "preintercept", "0");
                    editor.putString("splash_blacklist", blacklist);
                    if (!StringUtils2.isEmpty(intercept)) {
                        editor.putString("preintercept", intercept);
                    }
                    SplashPrefs.getInstance().commitInBackground();
                } else if ("android_ele_splash".equals(namespace)) {
                    // The defaults here match the defaults the getters use, so a key missing from
                    // the remote config writes the same value the getter would assume; for example
                    // splash_ui_lock defaults to "0" in both places.
                    String conntractV2 = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_conntract_v2", "1");
                    String quantityControl = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_quantity_control_lock", "1");
                    String mourning = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_mourning_style", "0");
                    // These are locals that shadow the static fields of the same names; assigning
                    // them does not update the cached flags.
                    String hotLaunch = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_hotlaunch", "1");
                    String uiLock = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_ui_lock", "0");
                    String localExpo = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_local_expo", "1");
                    String spotlightNimble = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_spotlight_nimble", "1");
                    String skipPV = OrangeConfig.getInstance().getConfig("android_ele_splash", "skipPV", "0");
                    String secondFloor = OrangeConfig.getInstance().getConfig("android_ele_splash", "splashSecondFloor", "1");
                    String responseEmpty = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_response_empty", "1");
                    String splashSpotlightV2 = OrangeConfig.getInstance().getConfig("android_ele_splash", "splash_spotlight_v2", "1");
                    // A key is written only when its value is non-empty, so an empty remote value
                    // leaves the previously stored one untouched.
                    if (!StringUtils2.isEmpty(conntractV2)) {
                        editor.putString("splash_conntract_v2", conntractV2);
                    }
                    if (!StringUtils2.isEmpty(quantityControl)) {
                        editor.putString("splash_quantity_control_lock", quantityControl);
                    }
                    if (!StringUtils2.isEmpty(localExpo)) {
                        editor.putString("splash_local_expo", localExpo);
                    }
                    if (!StringUtils2.isEmpty(mourning)) {
                        editor.putString("splash_mourning_style", mourning);
                    }
                    if (!StringUtils2.isEmpty(hotLaunch)) {
                        editor.putString("splash_hotlaunch", hotLaunch);
                    }
                    if (!StringUtils2.isEmpty(uiLock)) {
                        editor.putString("splash_ui_lock", uiLock);
                    }
                    if (!StringUtils2.isEmpty(spotlightNimble)) {
                        editor.putString("splash_spotlight_nimble", spotlightNimble);
                    }
                    if (!StringUtils2.isEmpty(splashSpotlightV2)) {
                        editor.putString("splash_spotlight_v2", splashSpotlightV2);
                    }
                    if (!StringUtils2.isEmpty(skipPV)) {
                        editor.putString("skipPV", skipPV);
                    }
                    if (!StringUtils2.isEmpty(secondFloor)) {
                        editor.putString("splashSecondFloor", secondFloor);
                    }
                    if (!StringUtils2.isEmpty(responseEmpty)) {
                        editor.putString("splash_response_empty", responseEmpty);
                    }
                    SplashPrefs.getInstance().commitInBackground();
                }
            }
        }, false);
        // Handles only "splash_http_api"; updates for any other name are ignored.
        EConfig.instance().registerListener(new String[]{"splash_http_api"}, new EConfigListener() {
            private static transient IpChange $ipChange;

            public void onConfigUpdate(String s, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36656")) {
                    ipChange.ipc$dispatch("36656", new Object[]{this, s, map});
                } else if ("splash_http_api".equals(s)) {
                    JSONObject jsonObject = EConfig.instance().getJSONConfig("splash_http_api");
                    AltriaXLaunchTime.v("SplashSwitcher", "onConfigUpdate: " + jsonObject.toJSONString());
                    // The instanceof test also rejects a null result, in which case nothing is
                    // written.
                    if (jsonObject instanceof JSONObject) {
                        String httpRequest = jsonObject.getString("http_request");
                        SharedPreferences.Editor editor = SplashPrefs.getInstance().getEditor();
                        // As with the other listener, empty values are skipped so the stored ones
                        // remain.
                        if (!TextUtils.isEmpty(httpRequest)) {
                            editor.putString("http_request", httpRequest);
                        }
                        String switchNextContract = jsonObject.getString("switch_next_contract");
                        if (!TextUtils.isEmpty(switchNextContract)) {
                            editor.putString("switch_next_contract", switchNextContract);
                        }
                        // Commits http_request and switch_next_contract together; neither is read
                        // by a getter in this class.
                        SplashPrefs.getInstance().commitInBackground();
                    }
                }
            }
        }, false);
    }

    /**
     * Defaults to true when the preference is absent; the first answer is kept for the rest of the
     * process.
     */
    public static boolean isSpotlightV2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36678")) {
            return ((Boolean) ipChange.ipc$dispatch("36678", new Object[0])).booleanValue();
        }
        // Unsynchronized lazy fill: two threads arriving together may both read the preference,
        // and whichever assignment lands last is kept.
        if (spotlightV2 == null) {
            spotlightV2 = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_spotlight_v2", "1")));
        }
        return spotlightV2.booleanValue();
    }

    public static boolean isResponseEmpty() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36671")) {
            return ((Boolean) ipChange.ipc$dispatch("36671", new Object[0])).booleanValue();
        }
        if (responseEmpty == null) {
            responseEmpty = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_response_empty", "1")));
        }
        return responseEmpty.booleanValue();
    }

    public static boolean isHotLaunch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36727")) {
            return ((Boolean) ipChange.ipc$dispatch("36727", new Object[0])).booleanValue();
        }
        if (hotLaunch == null) {
            hotLaunch = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_hotlaunch", "1")));
        }
        return hotLaunch.booleanValue();
    }

    public static boolean isMourningStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36732")) {
            return ((Boolean) ipChange.ipc$dispatch("36732", new Object[0])).booleanValue();
        }
        // Defaults to false, so only an explicit "1" turns it on.
        if (mourningStyle == null) {
            mourningStyle = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_mourning_style", "0")));
        }
        return mourningStyle.booleanValue();
    }

    /**
     * Not cached, so a new value written by the listener is seen on the next call.
     */
    public static boolean isPreintercept() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36719")) {
            return ((Boolean) ipChange.ipc$dispatch("36719", new Object[0])).booleanValue();
        }
        return TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("preintercept", "0"));
    }

    /**
     * Delegates to SplashConfig's cold control wait time and keeps no value here.
     */
    public static int getMaxCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36684")) {
            return ((Integer) ipChange.ipc$dispatch("36684", new Object[0])).intValue();
        }
        return SplashConfig.getInstance().getColdControlWaitTime();
    }

    /**
     * Delegates to SplashConfig's hot control wait time.
     */
    public static int getMinInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36683")) {
            return ((Integer) ipChange.ipc$dispatch("36683", new Object[0])).intValue();
        }
        return SplashConfig.getInstance().getHotControlWaitTime();
    }

    public static boolean isQuantityControlLock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36722")) {
            return ((Boolean) ipChange.ipc$dispatch("36722", new Object[0])).booleanValue();
        }
        if (quantityControlLock == null) {
            quantityControlLock = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_quantity_control_lock", "1")));
        }
        return quantityControlLock.booleanValue();
    }

    public static boolean isContractV2() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36692")) {
            return ((Boolean) ipChange.ipc$dispatch("36692", new Object[0])).booleanValue();
        }
        // Double-checked locking: the volatile field lets the unlocked first check see a value
        // filled in by another thread, and the second check inside the lock stops two threads from
        // both computing it.
        if (contractV2Enabled == null) {
            synchronized (SplashSwitcher.class) {
                if (contractV2Enabled == null) {
                    contractV2Enabled = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_conntract_v2", "1")));
                }
            }
        }
        return contractV2Enabled.booleanValue();
    }

    public static boolean isUiLock() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36742")) {
            return ((Boolean) ipChange.ipc$dispatch("36742", new Object[0])).booleanValue();
        }
        // Defaults to false; any stored value other than "1" also reads as false.
        if (uiLock == null) {
            uiLock = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_ui_lock", "0")));
        }
        return uiLock.booleanValue();
    }

    public static boolean isLocalExpo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36746")) {
            return ((Boolean) ipChange.ipc$dispatch("36746", new Object[0])).booleanValue();
        }
        if (localExpo == null) {
            localExpo = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_local_expo", "1")));
        }
        return localExpo.booleanValue();
    }

    public static boolean isSpotlightNimble() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36675")) {
            return ((Boolean) ipChange.ipc$dispatch("36675", new Object[0])).booleanValue();
        }
        if (spotlightNimble == null) {
            spotlightNimble = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splash_spotlight_nimble", "1")));
        }
        return spotlightNimble.booleanValue();
    }

    /**
     * Defaults to false, matching the "0" default the listener writes.
     */
    public static boolean isSkipPv() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36751")) {
            return ((Boolean) ipChange.ipc$dispatch("36751", new Object[0])).booleanValue();
        }
        if (skipPV == null) {
            skipPV = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("skipPV", "0")));
        }
        return skipPV.booleanValue();
    }

    public static boolean isSecondFloor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36700")) {
            return ((Boolean) ipChange.ipc$dispatch("36700", new Object[0])).booleanValue();
        }
        if (secondFloor == null) {
            secondFloor = Boolean.valueOf(TextUtils.equals("1", SplashPrefs.getInstance().getPreferences().getString("splashSecondFloor", "1")));
        }
        return secondFloor.booleanValue();
    }

    /**
     * Read from SplashConfig on every call rather than cached here.
     */
    public static boolean isPreloadEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36738")) {
            return ((Boolean) ipChange.ipc$dispatch("36738", new Object[0])).booleanValue();
        }
        return SplashConfig.getInstance().isSwitchNextContract();
    }

    /**
     * False when no LauncherRouter instance is registered; otherwise reflects whether the launcher
     * reports itself as drawn.
     */
    public static boolean isLauncherAvailable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36736")) {
            return ((Boolean) ipChange.ipc$dispatch("36736", new Object[0])).booleanValue();
        }
        LauncherRouter launcherRouter = BaseApplication.getInstance(LauncherRouter.class);
        if (launcherRouter != null) {
            return launcherRouter.isDrawn();
        }
        return false;
    }

    public static boolean canShowSplash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36715")) {
            return ((Boolean) ipChange.ipc$dispatch("36715", new Object[0])).booleanValue();
        }
        return true;
    }

    public static boolean canPreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36708")) {
            return ((Boolean) ipChange.ipc$dispatch("36708", new Object[0])).booleanValue();
        }
        return true;
    }
}
