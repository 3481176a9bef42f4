/*
 * Decides whether a numbered type is allowed under a JSON-configured plan, leaving the config, the
 * block and disable checks, and the plan lookup to subclasses. isAllowed and handleType run the
 * same gate in the same order: nonzero plan, not blocked, not disabled, type listed in valid_type.
 * isAllowed then asks isPlanEnabled, while handleType stores the plan through setPlan. Static
 * helpers check a type against two app-wide configs and clamp a number to a configured range.
 */
package com.lorradex.timeutil;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.zs.VersionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1215, 39})
public abstract class AdRule {

    public abstract void setPlan(int i);
    public abstract boolean isBlocked();
    public abstract boolean isDisabled();
    public abstract boolean isPlanEnabled(int i);
    public abstract JSONObject getConfig();

    public int getPlan() {
        // 配置为空时返回0；plan为1且value为0时视为0
        JSONObject config = getConfig();
        if (config != null) {
            double value = config.optDouble("value", 0);
            int plan = config.optInt("plan");
            if (plan == 1) {
                // Example: plan 1 with value 0.5 gives 1, while value 0 or no value gives 0; other
                // plans pass through unchanged.
                return value == 0 ? 0 : 1;
            }
            return plan;
        }

        return 0;
    }

    public boolean isAllowed(int type) {
        int plan = getPlan();
        if (plan == 0) {
            return false;
        }
        if (isBlocked()) {
            return false;
        }
        if (isDisabled()) {
            return false;
        }
        if (isMissingFromConfig(type)) {
            return false;
        }
        return isPlanEnabled(plan);
    }

    public static boolean isBlockedType(int type){
        JSONObject ocConfig = AppContext2.getInstance().getOcConfig();
        JSONObject wcConfig = AppContext2.getInstance().getWcConfig();
        // A type listed in either config counts as blocked, and a missing config or an empty
        // valid_type blocks nothing.
        boolean ocBlock = !isTypeMissing(ocConfig, type);
        boolean wcBlock = !isTypeMissing(wcConfig, type);
        return ocBlock || wcBlock;
    }

    private static boolean isTypeMissing(JSONObject config, int type) {
        // 检查类型是否存在于配置的valid_type数组中，不存在则返回true
        // 如果配置为空或valid_type字段不存在，则返回true
        if (config == null) return true;

        JSONArray validTypes = config.optJSONArray("valid_type");
        // 如果valid_type不存在或为空数组，返回true
        if (validTypes == null || validTypes.length() == 0) return true;

        // 遍历检查类型是否存在
        for (int i = 0; i < validTypes.length(); i++) {
            // Non-numeric entries read as 0 through optInt, so they match type 0.
            if (type == validTypes.optInt(i)) {
                return false;
            }
        }
        return true;
    }

    private boolean isMissingFromConfig(int type) {
        // 检查类型是否存在于当前配置的valid_type数组中，不存在则返回true
        return isTypeMissing(getConfig(), type);
    }

    public void handleType(int type) {
        int plan = getPlan();
        if (plan == 0) {
            return;
        }
        if (isBlocked()) {
            return;
        }
        if (isDisabled()) {
            return;
        }

        if (isMissingFromConfig(type)) {
            return;
        }

        setPlan(plan);
    }


    public static double clampToRange(double value, JSONObject config) {
        // 将值限制在配置的最小值和最大值范围内
        // min_value默认为-1，max_value默认为1
        double minValue = config.optDouble("min_value", -1);
        double maxValue = config.optDouble("max_value", 1);
        // Example: with no bounds set, 2.5 becomes 1 and -3 becomes -1; a NaN value fails both
        // comparisons and passes through unchanged.
        if (value > maxValue) {
            value = maxValue;
        } else if(value < minValue) {
            value = minValue;
        }
        return value;
    }
}
