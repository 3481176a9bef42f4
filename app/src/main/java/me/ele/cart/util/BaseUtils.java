/*
 * Holds the cart's logging, feature-flag, tracking and offline-cart helpers, all as static
 * methods. A single static counter of consecutive cart request failures drives the offline cart.
 * cartMtopError raises it, cartMtopSuccess clears it, triggerCartOffline jumps it to the trigger
 * limit, and onCartEnterShop pulls it back just under the limit. enableCartOffline compares it
 * with that limit, which, like the enable flag and the URL, comes from Orange config when that map
 * is non-empty and otherwise from an AB test. Every method first offers its call to the IpChange
 * hook and runs its own body only when the hook does not take it.
 */
package me.ele.cart.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.wm_framework.utils.SlsTrackUtils;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.ServerCartClient;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.MtopResponse;

public class BaseUtils {

    private static transient IpChange $ipChange;
    private static final String EVENT_ID = "WMCart";
    private static final String TAG = "BaseUtils";
    /**
     * Count of consecutive failed cart requests. It starts at 0, is only touched by the static
     * methods below and is never persisted, so it resets with the process.
     */
    private static int mCartOfflineCount;

    public static void LogD(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27915")) {
            ipChange.ipc$dispatch("27915", new Object[]{tag, message});
        } else {
            // Writes at level 4 with an empty first argument; the tag and message are passed
            // through unchanged.
            LogUtil2.log("", tag, 4, message);
        }
    }

    public static boolean enableCartOffline() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27931")) {
            return ((Boolean) ipChange.ipc$dispatch("27931", new Object[0])).booleanValue();
        }
        // A locally stored debug flag in Hawk, defaulting to false, forces the offline cart on
        // before any remote config is checked.
        boolean enableCartOfflineDebug = ((Boolean) Hawk.get("enableCartOffline", false)).booleanValue();
        boolean cartOfflineEnable = getCartOfflineEnable();
        if (enableCartOfflineDebug) {
            return true;
        }
        if (cartOfflineEnable) {
            if (TextUtils.isEmpty(getCartOfflineUrl())) {
                return false;
            }
            // For example, with a trigger limit of 3, two failures give 2 >= 3, which is false,
            // and the third failure gives true. A limit of 0 is met by any count of 0 or more.
            // Only this branch records its result through offlineCartSuccess.
            boolean enable = mCartOfflineCount >= getCartOfflineTriggerLimit();
            offlineCartSuccess("enableCartOffline", String.valueOf(enable));
            return enable;
        }
        return false;
    }

    public static int getInt(Object value, int defVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27985")) {
            return ((Integer) ipChange.ipc$dispatch("27985", new Object[]{value, Integer.valueOf(defVal)})).intValue();
        }
        // Only a boxed Integer is accepted; a Long, a String such as "1" or null all give defVal.
        return value instanceof Integer ? ((Integer) value).intValue() : defVal;
    }

    public static boolean getCartOfflineEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27935")) {
            return ((Boolean) ipChange.ipc$dispatch("27935", new Object[0])).booleanValue();
        }
        // A non-empty Orange map decides on its own, and only the exact string "1" enables. The AB
        // test is consulted only when that map is empty. The config is fetched again on each call.
        if (CollectionUtils2.isMapNotEmpty(getCartOfflineOrangeConfig())) {
            return "1".equals(getCartOfflineOrangeConfig().get("enable"));
        }
        return getInt(AbTestHelper.getActivatedValueNew("android_tb_wm_cart_native_cart", "enable", 0), 0) == 1;
    }

    public static int getCartOfflineTriggerLimit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27952")) {
            return ((Integer) ipChange.ipc$dispatch("27952", new Object[0])).intValue();
        }
        if (CollectionUtils2.isMapNotEmpty(getCartOfflineOrangeConfig())) {
            try {
                // A missing key makes parseInt receive null, which also throws
                // NumberFormatException, so both a missing and a malformed value fall through to
                // the AB test value.
                return Integer.parseInt(getCartOfflineOrangeConfig().get("triggerCount"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return getInt(AbTestHelper.getActivatedValueNew("android_tb_wm_cart_native_cart", "triggerCount", 0), 0);
    }

    public static String getCartOfflineUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27968")) {
            return (String) ipChange.ipc$dispatch("27968", new Object[0]);
        }
        // When the Orange map is non-empty, its "url" entry is returned even if it is null, with
        // no fallback to the AB test. enableCartOffline treats a null or empty result as disabled.
        if (CollectionUtils2.isMapNotEmpty(getCartOfflineOrangeConfig())) {
            return getCartOfflineOrangeConfig().get("url");
        }
        return (String) AbTestHelper.getActivatedValueNew("android_tb_wm_cart_native_cart", "url", "");
    }

    public static Map<String, String> getCartOfflineOrangeConfig() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27944") ? (Map) ipChange.ipc$dispatch("27944", new Object[0]) : OrangeConfig.getInstance().getConfigs("wm_android_tb_wm_cart_native_cart");
    }

    public static void cartMtopError() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27920")) {
            ipChange.ipc$dispatch("27920", new Object[0]);
            return;
        }
        // Each failure is counted before being logged and reported, so the reported value includes
        // this failure.
        mCartOfflineCount++;
        LogD(TAG, "cartMtopError mCartOfflineCount=" + mCartOfflineCount);
        uploadFailCount();
    }

    public static void onCartEnterShop() {
        IpChange ipChange = $ipChange;
        int count;
        if (AndroidInstantRuntime.support(ipChange, "28052")) {
            ipChange.ipc$dispatch("28052", new Object[0]);
            return;
        }
        // Entering a shop clears the shared ServerCartClient shop item list before the counter is
        // adjusted.
        ServerCartClient.getInstance().clearShopItemList();
        int limit = getCartOfflineTriggerLimit();
        // Once the limit is reached, the count is pulled back to one below it, so one more failure
        // re-enables offline mode. For example, limit 3 and count 5 give 2. A limit of 0 or less
        // leaves the count unchanged.
        if (limit <= 0 || mCartOfflineCount < limit) {
            count = mCartOfflineCount;
        } else {
            count = limit - 1;
        }
        mCartOfflineCount = count;
        LogD(TAG, "onCartLeaveShop mCartOfflineCount=" + mCartOfflineCount);
        uploadFailCount();
    }

    /**
     * Leaving a shop does not change the counter; it only logs and reports the current value.
     */
    public static void onCartLeaveShop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28057")) {
            ipChange.ipc$dispatch("28057", new Object[0]);
            return;
        }
        LogD(TAG, "onCartLeaveShop mCartOfflineCount=" + mCartOfflineCount);
        uploadFailCount();
    }

    /**
     * Reports the current count twice: once as a failed offline_cart track through
     * offlineCartCount and once as an AppMonitor failure alarm under wm_cart/offline_cart.
     */
    private static void uploadFailCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28158")) {
            ipChange.ipc$dispatch("28158", new Object[0]);
            return;
        }
        offlineCartCount("uploadFailCount", String.valueOf(mCartOfflineCount));
        AppMonitor.Alarm.commitFail("wm_cart", "offline_cart", "continuesFailCount", String.valueOf(mCartOfflineCount));
    }

    public static void cartMtopSuccess() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27927")) {
            ipChange.ipc$dispatch("27927", new Object[0]);
            return;
        }
        // Any successful cart request ends the run of consecutive failures.
        mCartOfflineCount = 0;
        offlineCartCount("cartMtopSuccess", String.valueOf(mCartOfflineCount));
    }

    public static void triggerCartOffline() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28151")) {
            ipChange.ipc$dispatch("28151", new Object[0]);
            return;
        }
        // Setting the count to the limit makes the next enableCartOffline call satisfy the count
        // check at once. offlineCartCount runs here and again inside uploadFailCount, so two track
        // records are written.
        mCartOfflineCount = getCartOfflineTriggerLimit();
        LogD(TAG, "triggerCartOffline mCartOfflineCount=" + mCartOfflineCount);
        offlineCartCount("triggerCartOffline", String.valueOf(mCartOfflineCount));
        uploadFailCount();
    }

    public static boolean isNightMode(Context context) {
        IpChange ipChange = $ipChange;
        // Masks uiMode with 48 (0x30, the Android night-mode bits) and compares with 32 (0x20,
        // night-mode yes). Both an unset and an explicit "not night" value give false.
        return AndroidInstantRuntime.support(ipChange, "28016") ? ((Boolean) ipChange.ipc$dispatch("28016", new Object[]{context})).booleanValue() : (context.getResources().getConfiguration().uiMode & 48) == 32;
    }

    public static boolean isNightMode(Configuration configuration) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "28024") ? ((Boolean) ipChange.ipc$dispatch("28024", new Object[]{configuration})).booleanValue() : (configuration.uiMode & 48) == 32;
    }

    public static void trackClick(String spmb, String spmc, String spmd, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28087")) {
            ipChange.ipc$dispatch("28087", new Object[]{spmb, spmc, spmd, restaurantId});
            return;
        }
        trackClick(spmb, spmc, spmd, restaurantId, null);
    }

    public static void trackClick(String spmb, String spmc, String spmd, String restaurantId, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28100")) {
            ipChange.ipc$dispatch("28100", new Object[]{spmb, spmc, spmd, restaurantId, args});
            return;
        }
        // restaurant_id goes in first, so a caller-supplied args entry with the same key overrides
        // it.
        Map<String, String> argsMap = new HashMap<>();
        argsMap.put("restaurant_id", restaurantId);
        if (args != null) {
            argsMap.putAll(args);
        }
        trackClick(spmb, spmc, spmd, argsMap);
    }

    public static void trackClick(String spma, String spmc, String spmd, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28110")) {
            ipChange.ipc$dispatch("28110", new Object[]{spma, spmc, spmd, args});
            return;
        }
        // The anonymous SpmSource returns the captured spmc and spmd strings, so the tracker reads
        // them lazily from this call's arguments.
        UTTrackerUtil.trackClick(spma, args, new UTTrackerUtil.SpmSource() {

            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "28177") ? (String) ipChange.ipc$dispatch("28177", new Object[]{this}) : spmc;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "28184") ? (String) ipChange.ipc$dispatch("28184", new Object[]{this}) : spmd;
            }
        });
    }

    public static void trackExpo(String spmb, String spmc, String spmd, String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28123")) {
            ipChange.ipc$dispatch("28123", new Object[]{spmb, spmc, spmd, restaurantId});
            return;
        }
        trackExpo(spmb, spmc, spmd, restaurantId, null);
    }

    public static void trackExpo(String spmb, String spmc, String spmd, String restaurantId, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28133")) {
            ipChange.ipc$dispatch("28133", new Object[]{spmb, spmc, spmd, restaurantId, args});
            return;
        }
        // Same merge as trackClick: restaurant_id is written first, and any matching key in args
        // replaces it.
        Map<String, String> map = new HashMap<>();
        map.put("restaurant_id", restaurantId);
        if (args != null) {
            map.putAll(args);
        }
        trackExpo(spmb, spmc, spmd, map);
    }

    public static void trackExpo(String spma, String spmc, String spmd, Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28142")) {
            ipChange.ipc$dispatch("28142", new Object[]{spma, spmc, spmd, args});
            return;
        }
        UTTrackerUtil.trackExpo(spma, args, new UTTrackerUtil.SpmSource() {

            private static transient IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "27890") ? (String) ipChange.ipc$dispatch("27890", new Object[]{this}) : spmc;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmSource
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "27895") ? (String) ipChange.ipc$dispatch("27895", new Object[]{this}) : spmd;
            }
        });
    }

    public static void slsTrack(MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28063")) {
            ipChange.ipc$dispatch("28063", new Object[]{response});
            return;
        }
        // All SLS records from this class share the EVENT_ID "WMCart".
        SlsTrackUtils.trackResponse(EVENT_ID, response);
    }

    public static void trackApi(boolean success, String errorCode, String errorTitle, String tag, String track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28073")) {
            ipChange.ipc$dispatch("28073", new Object[]{Boolean.valueOf(success), errorCode, errorTitle, tag, track});
            return;
        }
        SlsTrackUtils.trackResult(EVENT_ID, success, errorCode, errorTitle, tag, track);
    }

    /**
     * Records an offline-cart event as a failure with error code "-1" and title "offline_cart".
     * offlineCartSuccess below differs only in the success flag.
     */
    public static void offlineCartCount(String tag, String track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28031")) {
            ipChange.ipc$dispatch("28031", new Object[]{tag, track});
        } else {
            trackApi(false, "-1", "offline_cart", tag, track);
        }
    }

    public static void offlineCartSuccess(String tag, String track) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28041")) {
            ipChange.ipc$dispatch("28041", new Object[]{tag, track});
        } else {
            trackApi(true, "-1", "offline_cart", tag, track);
        }
    }

    public static boolean getNativeAddDeleteEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28002")) {
            return ((Boolean) ipChange.ipc$dispatch("28002", new Object[0])).booleanValue();
        }
        boolean enable = false;
        // Enabled only when the EConfig JSON exists and its "enable" field reads as true.
        // fastjson's getBooleanValue gives false for a missing field, so a missing field keeps it
        // off.
        JSONObject config = EConfig.instance().getJSONConfig("android_wmcart_na_ad");
        if (config != null && config.getBooleanValue("enable")) {
            enable = true;
        }
        return enable;
    }

    public static boolean getNativeReduceEnable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28010")) {
            return ((Boolean) ipChange.ipc$dispatch("28010", new Object[0])).booleanValue();
        }
        return AbTestHelper.isTargetValueNew("android_wmcart_na_delete", "enable", "0", "1");
    }
}
