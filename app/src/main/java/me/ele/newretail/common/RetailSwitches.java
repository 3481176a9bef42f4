/*
 * Wraps A/B experiment lookups as boolean switches. The generic helpers ask JarvisTools for one
 * key in a group and count only the string "1" as on. Each named switch queries one fixed
 * experiment through AbTestHelper, and the last four return constants without any lookup.
 */
package me.ele.newretail.common;

import android.util.ArrayMap;

import java.util.Map;

import me.ele.base.utils.AbTestHelper;
import me.ele.jvsabtest.JarvisTools;

public class RetailSwitches {
    public static boolean isExperimentEnabled(String group, String key, String targetVal) {
        // A one-entry map carries targetVal under key, and the result is read back by that same
        // key, so any other value, including a missing one, gives false.
        Map<String, Object> map = new ArrayMap<>(1);
        map.put(key, targetVal);
        Map<String, Object> experiments = JarvisTools.activatedExprimentByCode(group, map);
        Object val = experiments.get(key);
        return "1".equals(val);
    }

    public static boolean isExperimentEnabledNew(String group, String key, String targetVal) {
        // A null result gives false, since "1".equals(null) is false.
        String val = (String) JarvisTools.activatedExprimentByCodeNew(group, key, targetVal);
        return "1".equals(val);
    }

    public static String getExperimentValueNew(String group, String key, String targetVal) {
        // Returns the value as a String instead of comparing it with "1".
        return (String) JarvisTools.activatedExprimentByCodeNew(group, key, targetVal);
    }

    public static boolean isExperimentEnabledDefaultOff(String group, String key) {
        // Passes "0" as targetVal; the DefaultOn variant differs only by passing "1".
        return isExperimentEnabled(group, key, "0");
    }

    public static boolean isExperimentEnabledDefaultOn(String group, String key) {
        return isExperimentEnabled(group, key, "1");
    }

    public static boolean isSubmitLmidSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_submit_lmid_switch", "open", "1", "1");
    }

    /**
     * 标记是否需要清理sms参数
     */
    public static boolean isClearSmsSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_submit_clear_sms_switch", "open", "1", "1");
    }

    public static boolean isOrderUseNewCall() {
        return AbTestHelper.isTargetValueNew("nr_order_use_new_call", "open", "1", "1");
    }

    public static boolean isSubmitBuildNetParams() {
        return AbTestHelper.isTargetValueNew("nr_submit_build_net_params", "open",
                "1", "1");
    }

    /**
     * This switch and the next two pass "0" instead of "1" as the third argument.
     */
    public static boolean isBatchSubmitLmagexAndroid() {
        return AbTestHelper.isTargetValueNew("nr_batch_submit_is_lmagex_android", "open", "0", "1");
    }


    public static boolean isSubmitMedpayClosed() {
        return AbTestHelper.isTargetValueNew("nr_submit_medpay_close", "open", "0", "1");
    }

    public static boolean isClearSmartDataEnabled() {
        return AbTestHelper.isTargetValueNew("nr_submit_clear_smart_data", "open", "0", "1");
    }

    /**
     * Fixed result with no experiment consulted; the same holds for the three methods below.
     */
    public static boolean isNewRetailFlowEnabled() {
        return true;
    }

    public static boolean isLegacyFlowForced() {
        return false;
    }

    public static boolean isSecondaryFlowEnabled() {
        return  true;
    }

    public static boolean isTertiaryFlowEnabled() {
        return true;
    }

}
