/*
 * Builds a compact behavior summary from the local behavior history and writes it into a
 * page-parameter JSON string before the command goes on. reportBehavior checks the scene code
 * against a per-scene config flag, then asks buildBehaviorSegment for eight entity/action
 * segments, each capped at the configured record count. joinBehaviors concatenates them in a fixed
 * order under a kilobyte limit, and the URL-encoded result is stored as "behaviourStr". The
 * command map is changed in place and nothing is returned.
 */
package me.ele.newretail.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.RetailConfig;

public final class BehaviorTracker {
    /**
     * Patch hook checked at the top of each method: when the runtime reports support for a
     * method's key, the call is forwarded to it with the same arguments and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2010674427);
    }

    private BehaviorTracker() {
    }

    /**
     * Creates a new tracker on every call instead of caching one; the class keeps no instance
     * state, so every instance behaves the same.
     */
    public static BehaviorTracker getInstance() {
        return AndroidInstantRuntime.support($ipChange, "19580") ? (BehaviorTracker) $ipChange.ipc$dispatch("19580", new Object[0]) : new BehaviorTracker();
    }

    /**
     * Expects commandData to hold a JSONObject under "data" whose "pageParams" is a JSON string;
     * the second argument is not read here.
     */
    public void reportBehavior(Map<String, Object> commandData, boolean supportCheckNextJS) {
        if (AndroidInstantRuntime.support($ipChange, "19538")) {
            $ipChange.ipc$dispatch("19538", new Object[]{this, commandData, Boolean.valueOf(supportCheckNextJS)});
            return;
        }
        JSONObject behaviorData = (JSONObject) commandData.get("data");
        if (behaviorData != null) {
            try {
                String sceneCode = behaviorData.getString("sceneCode");
                // The page parameters travel as serialized text, so they are parsed here and
                // written back as text afterwards; a missing or unparsable value yields no update.
                JSONObject pageParams = JSON.parseObject(behaviorData.getString("pageParams"));
                if (isSceneEnabled(sceneCode) && pageParams != null) {
                    // Caps how many history records each segment asks for, not the total length,
                    // which joinBehaviors limits separately.
                    int behaviourUploadSize = RetailConfig.getUploadSize();
                    StringBuilder behaviorShopSearch = buildBehaviorSegment("shop", "search", "click", behaviourUploadSize);
                    StringBuilder behaviorItemSearch = buildBehaviorSegment("item", "search", "click", behaviourUploadSize);
                    StringBuilder behaviorItemAddCart = buildBehaviorSegment("item", "addcart", "click", behaviourUploadSize);
                    StringBuilder behaviorShopClick = buildBehaviorSegment("shop", "click", "", behaviourUploadSize);
                    StringBuilder behaviorItemClick = buildBehaviorSegment("item", "click", "", behaviourUploadSize);
                    StringBuilder behaviorShopExpose = buildBehaviorSegment("shop", "expose", "", behaviourUploadSize);
                    StringBuilder behaviorItemExpose = buildBehaviorSegment("item", "expose", "", behaviourUploadSize);
                    StringBuilder behaviorOrderBuy = buildBehaviorSegment("order", "buy", "click", behaviourUploadSize);
                    // The order of this list sets priority: when the length limit is reached, the
                    // segments added last are the ones dropped.
                    List<StringBuilder> behaviorSegments = new ArrayList<>(8);
                    behaviorSegments.add(behaviorShopSearch);
                    behaviorSegments.add(behaviorItemSearch);
                    behaviorSegments.add(behaviorItemAddCart);
                    behaviorSegments.add(behaviorShopClick);
                    behaviorSegments.add(behaviorItemClick);
                    behaviorSegments.add(behaviorShopExpose);
                    behaviorSegments.add(behaviorItemExpose);
                    behaviorSegments.add(behaviorOrderBuy);
                    // The whole joined string is URL-encoded once as UTF-8, so the "$$", "||" and
                    // "___" separators reach the page encoded.
                    pageParams.put("behaviourStr", URLEncoder.encode(joinBehaviors(behaviorSegments), "UTF-8"));
                    // Replaces the original string in behaviorData, which changes the caller's
                    // command map directly.
                    behaviorData.put("pageParams", pageParams.toJSONString());
                }
            } catch (Exception e) {
                // Any parse or encoding failure is printed and swallowed, leaving pageParams as it
                // was before this call.
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps each of eight known scene codes to its own config flag; any other code, including an
     * unknown one, returns false and disables the upload.
     */
    private boolean isSceneEnabled(String sceneCode) {
        if (AndroidInstantRuntime.support($ipChange, "19561")) {
            return ((Boolean) $ipChange.ipc$dispatch("19561", new Object[]{this, sceneCode})).booleanValue();
        } else if (StringUtils2.isEqual("ELEME_RETAIL_FLOWER_WHOLE", sceneCode)) {
            return RetailConfig.isUploadFlowerEnabled();
        } else {
            if (StringUtils2.isEqual("ELEME_RETAIL_FRUITS_WHOLE", sceneCode)) {
                return RetailConfig.isUploadFruitEnabled();
            }
            if (StringUtils2.isEqual("ELEME_RETAIL_VEGETABLE_WHOLE", sceneCode)) {
                return RetailConfig.isUploadVegetableEnabled();
            }
            if (StringUtils2.isEqual("ELEME_RETAIL_AREA_WHOLE", sceneCode)) {
                return RetailConfig.isUploadAreaEnabled();
            }
            if (StringUtils2.isEqual("ELEME_RETAIL_BRAND_WHOLE", sceneCode)) {
                return RetailConfig.isUploadBrandEnabled();
            }
            if (StringUtils2.isEqual("ELEME_RETAIL_WELFARE_WHOLE", sceneCode)) {
                return RetailConfig.isUploadWelfareEnabled();
            }
            if (StringUtils2.isEqual("ELEME_RETAIL_SUPERMARKET_WHOLE", sceneCode)) {
                return RetailConfig.isUploadSupermarketEnabled();
            }
            if (StringUtils2.isEqual("ELEME_RETAIL_MEDICINE_WHOLE", sceneCode)) {
                return RetailConfig.isUploadMedicineEnabled();
            }
            return false;
        }
    }

    /**
     * Joins non-empty segments with "___", beginning with the first segment's builder, which is
     * appended to in place rather than copied.
     */
    private String joinBehaviors(List<StringBuilder> behaviorSegments) {
        if (AndroidInstantRuntime.support($ipChange, "19565")) {
            return (String) $ipChange.ipc$dispatch("19565", new Object[]{this, behaviorSegments});
        } else if (behaviorSegments == null || behaviorSegments.isEmpty()) {
            return "";
        } else {
            StringBuilder behaviors = behaviorSegments.get(0);
            // Limit in kilobytes, compared against the character count divided by 1024.
            float behaviorUploadLen = RetailConfig.getUploadLength();
            for (int i = 1; i < behaviorSegments.size(); i++) {
                StringBuilder behaviorSegment = behaviorSegments.get(i);
                if (behaviorSegment != null && behaviorSegment.length() > 0) {
                    // stop once the joined text exceeds the configured size in KB
                    if (behaviors.length() / 1024.0f > behaviorUploadLen) {
                        // The check runs before each append, so the result can pass the limit by
                        // one segment. With a limit of 2 and 2100 characters already joined,
                        // 2100/1024 ≈ 2.05 exceeds 2 and every later segment is dropped.
                        break;
                    }
                    String sep = "___";
                    if (behaviors.length() == 0) {
                        // Skips the leading separator when the first segment was empty, so the
                        // output never starts with "___".
                        sep = "";
                    }
                    behaviors.append(sep).append(behaviorSegments.get(i));
                }
            }
            return behaviors.toString();
        }
    }

    /**
     * Formats one segment as prefix "$$" then each record's entity_params joined by "||". For
     * entity "shop", action "search" and alias "click" the prefix is "click_search_shop"; with an
     * empty alias it is just "click_shop".
     */
    private StringBuilder buildBehaviorSegment(String entity, String action, String actionAlias, int maxBehaviorSize) {
        if (AndroidInstantRuntime.support($ipChange, "19549")) {
            return (StringBuilder) $ipChange.ipc$dispatch("19549", new Object[]{this, entity, action, actionAlias, Integer.valueOf(maxBehaviorSize)});
        }
        List<String> actions = new ArrayList<>(1);
        actions.add(action);
        // Queries the history under the "newretail" group for this entity and single action, up to
        // maxBehaviorSize records.
        JSONArray behaviorArray = LBehavor.instance.getBehavorHistory(entity, "newretail", actions, maxBehaviorSize, true);
        StringBuilder behaviorParams = new StringBuilder();
        if (behaviorArray != null && behaviorArray.size() > 0) {
            String str = "";
            String sep = actionAlias.length() == 0 ? str : "_";
            behaviorParams.append(actionAlias).append(sep).append(action).append("_").append(entity).append("$$");
            for (int i = 0; i < behaviorArray.size(); i++) {
                behaviorParams.append((((JSONObject) behaviorArray.get(i)).getString("entity_params")));
                // Uses an empty separator after the last record so the segment has no trailing
                // "||".
                if (i == behaviorArray.size() - 1) {
                    str = "";
                } else {
                    str = "||";
                }
                behaviorParams.append(str);
            }
        }
        // Empty when there is no history, and joinBehaviors then leaves the segment out.
        return behaviorParams;
    }
}
