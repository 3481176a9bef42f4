/*
 * Decides, from a remote switch and the cart's rule actions, whether a half-open item is already
 * matched and how much quantity the actions for the same restaurant hold. init reads the switch
 * once and registers a listener that re-reads it whenever the config group updates. It also calls
 * CartOrangeConfig.register. The initialized flag keeps repeat calls from registering again.
 * evaluate runs each action through matchRule, which classifies it by tag overlap and restaurant
 * id. The first plain tag match ends the walk, and each same-restaurant kind adds that action's
 * quantity.
 */
package me.ele.cartv2.foodbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

import me.ele.cart.util.CartRecordsHelper;
import me.ele.cartv2.config.CartOrangeConfig;

/**
 * 购物栏数据规则配置
 */
public class FoodBarRuleConfig {

    public static int TYPE_MATCH = 1;//两边都有命中tag，且id不同
    public static int TYPE_NONE = 2;//未命中tag，且id不同
    public static int TYPE_SAME_RESTAURANT = 3;//店铺id相同
    public static int TYPE_MATCH_SAME_RESTAURANT = 4;//两方命中tag，且店铺id一样
    public static int TYPE_UNKNOWN = -1;

    private static final String CONFIG_GROUP = "android_ele_wm_config_v2";
    private static final String SWITCH_KEY = "foodBarRuleLogicSwitch";

    /**
     * Starts true, and refreshSwitch falls back to "true" when the key is absent, so the logic
     * stays on unless the config says otherwise.
     */
    private static boolean logicSwitchEnabled = true;
    private static boolean initialized = false;


    public static void init() {
        if (initialized) {
            return;
        }
        refreshSwitch();
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String groupName, Map<String, String> config) {
                refreshSwitch();
            }
        }, true);
        CartOrangeConfig.register();
        initialized = true;
    }

    /**
     * 累加店铺id相同的规则数量，遇到仅命中tag的规则时立即返回
     *
     * @param halfOpenTag         规则tag
     * @param halfOpenRestaurantId 规则的店铺id
     */
    public static RuleEvalResult evaluate(List<String> halfOpenTag, String halfOpenRestaurantId, List<JSONObject> simpleActions) {
        RuleEvalResult ruleEvalResult = new RuleEvalResult();
        // With no actions or with the switch off, the caller gets a fresh result that this method
        // has not touched.
        if (simpleActions == null || simpleActions.isEmpty() || !isLogicSwitchOn()) {
            return ruleEvalResult;
        }
        // Any non-null id, even an empty string, marks the result matched with quantity 0 before
        // the loop, so it reports matched even if no action shares the restaurant.
        if (halfOpenRestaurantId != null) {
            ruleEvalResult.matched = true;
            ruleEvalResult.quantity = 0;
        }

        for (JSONObject simpleAction : simpleActions) {
            if (simpleAction == null) {
                continue;
            }
            //从规则里面拿到tag和id
            int type = matchRule(halfOpenTag, halfOpenRestaurantId,
                    CartRecordsHelper.getRuleGroupIds(simpleAction), CartRecordsHelper.getRuleItemId(simpleAction));
            // The early return keeps what was summed so far: for actions [same restaurant with
            // quantity 2, tag-only match], the result is matched with quantity 2.
            if (type == TYPE_MATCH) {
                return ruleEvalResult;
            } else if (type == TYPE_SAME_RESTAURANT || type == TYPE_MATCH_SAME_RESTAURANT) {
                ruleEvalResult.matched = true;
                ruleEvalResult.quantity += CartRecordsHelper.getQuantity(simpleAction);
            }
        }

        return ruleEvalResult;
    }


    public static int matchRule(List<String> halfOpenTag, String halfOpenRestaurantId,
                                List<String> actionGroupIds, String actionRestaurantId) {
        // Tag overlap is checked first, so it outranks restaurant equality. For tags [a] and
        // groups [a], ids "r1"/"r1" give TYPE_MATCH_SAME_RESTAURANT and "r1"/"r2" give TYPE_MATCH.
        // An empty id on either side also gives TYPE_MATCH.
        if (containsAny(halfOpenTag, actionGroupIds)) {
            if (!TextUtils.isEmpty(halfOpenRestaurantId) && !TextUtils.isEmpty(actionRestaurantId)) {
                return TextUtils.equals(halfOpenRestaurantId, actionRestaurantId) ? TYPE_MATCH_SAME_RESTAURANT : TYPE_MATCH;
            }
            return TYPE_MATCH;
        }
        // Reached only without tag overlap: equal non-empty ids give TYPE_SAME_RESTAURANT,
        // anything else TYPE_NONE.
        if (!TextUtils.isEmpty(halfOpenRestaurantId) && !TextUtils.isEmpty(actionRestaurantId)
                && TextUtils.equals(halfOpenRestaurantId, actionRestaurantId)) {
            return TYPE_SAME_RESTAURANT;
        }
        return TYPE_NONE;
    }

    public static boolean containsAny(List<String> source, List<String> target) {
        // A null or empty source yields false; matching uses List.contains, so it is equals-based.
        if (source == null || target == null) {
            return false;
        }
        for (String item : source) {
            if (target.contains(item)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLogicSwitchOn() {
        return logicSwitchEnabled;
    }

    private static void refreshSwitch() {
        // Only the exact string "true" turns the logic on; values such as "TRUE" or "1" turn it
        // off.
        logicSwitchEnabled = "true".equals(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, SWITCH_KEY, "true"));
    }
}
