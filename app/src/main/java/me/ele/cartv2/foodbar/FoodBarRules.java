/*
 * Classifies invalid cart records against the selected groups and a shop id, and sums the
 * quantities that match. A remote config switch gates the evaluation. The switch is read when the
 * listener is first registered and re-read on each update to its config group. classifyMatch
 * decides each record's category from group overlap and id equality. evaluateRules walks the
 * records, accumulating shop matches and stopping at the first plain item match.
 */
package me.ele.cartv2.foodbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

import me.ele.cart.util.CartRecordsHelper;
import me.ele.cartv2.config.CartConfig;

public class FoodBarRules {

    public static int RESULT_ITEM_MATCH = 1;
    public static int RESULT_NO_MATCH = 2;
    public static int RESULT_SHOP_MATCH = 3;
    public static int RESULT_SHOP_ITEM_MATCH = 4;
    public static int RESULT_UNKNOWN = -1;

    private static final String CONFIG_GROUP = "android_ele_wm_config_v2";
    private static final String CONFIG_SWITCH_KEY = "foodBarRuleLogicSwitch";
    /**
     * Defaults to enabled until the config is read.
     */
    private static boolean logicEnabled = true;
    private static boolean listenerRegistered = false;

    static void onConfigChanged() {
        refreshLogicSwitch();
    }

    public static void registerConfigListener() {
        // Calls after the first successful registration do nothing.
        if (listenerRegistered) {
            return;
        }
        // Reads the switch before listening, so the current value applies without waiting for an
        // update.
        refreshLogicSwitch();
        // Any update to the group re-reads the switch, whichever key changed.
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                onConfigChanged();
            }
        }, true);
        CartConfig.init();
        listenerRegistered = true;
    }

    public static RuleResult evaluateRules(List<String> selectedGroups, String shopId, List<JSONObject> invalidList) {
        RuleResult result = new RuleResult();
        // A null or empty list returns matched false with total 0, regardless of the switch.
        if (invalidList == null || invalidList.isEmpty()) {
            return result;
        }
        if (!isLogicEnabled()) {
            return result;
        }
        // With a shop id, the result counts as matched even if no record matches later.
        if (shopId != null) {
            result.matched = true;
            result.total = 0;
        }
        for (JSONObject item : invalidList) {
            if (item == null) {
                continue;
            }
            int matchResult = classifyMatch(selectedGroups, shopId, CartRecordsHelper.getRuleGroupIds(item), CartRecordsHelper.getRuleItemId(item));
            // A plain item match stops the scan and returns the sum so far. For example, a shop
            // match of 2 followed by an item match returns total 2 and skips the remaining
            // records.
            if (matchResult == RESULT_ITEM_MATCH) {
                return result;
            }
            if (matchResult == RESULT_SHOP_MATCH || matchResult == RESULT_SHOP_ITEM_MATCH) {
                result.matched = true;
                // Shop matches and shop-item matches both add the record's quantity.
                result.total += CartRecordsHelper.getQuantity(item);
            }
        }
        return result;
    }

    public static int classifyMatch(List<String> selectedGroups, String shopId, List<String> ruleGroupIds, String ruleItemId) {
        // Group overlap takes precedence. It becomes a shop-item match only when the shop id and
        // rule item id are equal and non-empty; otherwise it is a plain item match.
        if (hasOverlap(selectedGroups, ruleGroupIds)) {
            if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(ruleItemId) && TextUtils.equals(shopId, ruleItemId)) {
                return RESULT_SHOP_ITEM_MATCH;
            }
            return RESULT_ITEM_MATCH;
        }
        // Equal non-empty ids without any group overlap count as a shop match.
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(ruleItemId) && TextUtils.equals(shopId, ruleItemId)) {
            return RESULT_SHOP_MATCH;
        }
        return RESULT_NO_MATCH;
    }

    public static boolean hasOverlap(List<String> selectedGroups, List<String> ruleGroupIds) {
        // A null list means no overlap. An empty list also yields false, because the loop finds
        // nothing.
        if (selectedGroups == null || ruleGroupIds == null) {
            return false;
        }
        for (String groupId : selectedGroups) {
            if (ruleGroupIds.contains(groupId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLogicEnabled() {
        return logicEnabled;
    }

    private static void refreshLogicSwitch() {
        // Only the exact string "true" enables the logic. A missing key falls back to "true".
        logicEnabled = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, CONFIG_SWITCH_KEY, "true"));
    }
}
