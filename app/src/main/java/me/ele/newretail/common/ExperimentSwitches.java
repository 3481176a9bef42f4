/*
 * Turns experiment lookups into answers for feature switches. The generic helpers take an
 * experiment code, a key and a value, and ask JarvisTools for the activated value under that key.
 * A result counts as a hit only when it is the string "1". The named switches each pass their own
 * key, the field "open" and two values to AbTestHelper.isTargetValueNew.
 */
package me.ele.newretail.common;

import android.util.ArrayMap;

import java.util.Map;

import me.ele.base.utils.AbTestHelper;
import me.ele.jvsabtest.JarvisTools;

public class ExperimentSwitches {
    /**
     * Sends the key with codeIn in a one-entry map, then reads the same key from the map
     * JarvisTools returns; a missing entry or any value but "1" gives false.
     */
    public static boolean isExperimentHit(String activatedCode, String codeStrating, String codeIn) {
        Map<String, Object> extraMap = new ArrayMap<>(1);
        extraMap.put(codeStrating, codeIn);
        Map<String, Object> extraCode = JarvisTools.activatedExprimentByCode(activatedCode, extraMap);
        return "1".equals(extraCode.get(codeStrating));
    }

    /**
     * The newer lookup returns the value itself, so no map is built; null or anything but "1"
     * gives false.
     */
    public static boolean isExperimentHitNew(String activatedCode, String codeStrating, String codeIn) {
        String co = (String) JarvisTools.activatedExprimentByCodeNew(activatedCode, codeStrating, codeIn);
        return "1".equals(co);
    }

    public static String getExperimentValue(String activatedCode, String codeStrating, String codeIn) {
        String co = (String) JarvisTools.activatedExprimentByCodeNew(activatedCode, codeStrating, codeIn);
        return co;
    }

    /**
     * Same as isExperimentHit with "0" as codeIn, while isExperimentHitDefaultOn passes "1".
     */
    public static boolean isExperimentHitDefaultOff(String activatedCode, String codeStrating) {
        return isExperimentHit(activatedCode, codeStrating, "0");
    }

    public static boolean isExperimentHitDefaultOn(String activatedCode, String codeStrating) {
        return isExperimentHit(activatedCode, codeStrating, "1");
    }

    /**
     * 提交订单时是否需要提交 nr_lmid
     *
     * @return true则提交
     */
    public static boolean isSubmitLmidSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_submit_lmid_switch", "open", "1", "1");
    }

    /**
     * 是否要清除短信数据
     *
     * @return true则清除
     */
    public static boolean isClearSmsSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_submit_clear_sms_switch", "open", "1", "1");
    }

    /**
     * 是否采用新的选择时间
     *
     * @return true则采用
     */
    public static boolean isNewTimeSelectSwitchOpen() {
        // Passes "0" rather than "1" as the third argument, as isExchangeMtopSwitchOpen also does.
        return AbTestHelper.isTargetValueNew("nr_submit_new_time_select_switch", "open", "0", "1");
    }

    /**
     * 是否使用新的呼叫方式
     *
     * @return true则采用
     */
    public static boolean isUseNewCallSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_order_use_new_call", "open", "1", "1");
    }

    public static boolean isBuildNetParamsSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_submit_build_net_params", "open", "1", "1");
    }

    /**
     * 是否采用mtop调用兑换接口
     *
     * @return true则采用mtop
     */
    public static boolean isExchangeMtopSwitchOpen() {
        return AbTestHelper.isTargetValueNew("nr_submit_exchange_mtop", "open", "0", "1");
    }

    /**
     * Fixed to true with no experiment lookup.
     */
    public static boolean isEnabled() {
        return true;
    }


}
