/*
 * Gathers the user's recent shopping behaviour history and attaches it to an outgoing request as
 * one URL-encoded string. addBehaviorParams reads the request's data object and asks
 * shouldCollectBehavior whether remote config enables the scene. It then builds one text segment
 * per behaviour kind with buildBehaviorSegment and merges them with joinBehaviors under a size
 * limit. The result goes into the pageParams JSON string inside data, so the caller's request map
 * is changed in place.
 */
package me.ele.newretail.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.newretail.common.NewRetailOrangeConfig;

public final class BehaviorTracker {
    private static transient IpChange $ipChange;

    private BehaviorTracker() {
    }

    /**
     * Returns a new tracker on every call; nothing is cached, and the object holds no state of its
     * own. When AndroidInstantRuntime reports a replacement for a method id, each method here
     * forwards the call to it instead of running its own body.
     */
    public static BehaviorTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4841")) {
            return (BehaviorTracker) ipChange.ipc$dispatch("4841", new Object[0]);
        }
        return new BehaviorTracker();
    }

    /**
     * Expects a JSONObject under "data" whose "pageParams" is a JSON string; without data nothing
     * changes. The joined text is URL-encoded as UTF-8, and pageParams is written back as a string
     * because data stores it that way. Failures inside the try are printed and swallowed.
     */
    public void addBehaviorParams(Map<String, Object> requestParams, boolean doRefresh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4755")) {
            ipChange.ipc$dispatch("4755", new Object[]{this, requestParams, Boolean.valueOf(doRefresh)});
            return;
        }
        JSONObject data = (JSONObject) requestParams.get("data");
        if (data != null) {
            try {
                String sceneCode = data.getString("sceneCode");
                JSONObject pageParams = JSON.parseObject(data.getString("pageParams"));
                if (shouldCollectBehavior(sceneCode) && pageParams != null) {
                    int behaviorRange = NewRetailOrangeConfig.getBehaviourUploadSize();
                    // Segment order sets priority. joinBehaviors stops adding once the total
                    // passes the size limit, so the later kinds (exposures, purchases) are the
                    // first to be dropped. behaviorRange, read from config, caps how many history
                    // entries each segment requests.
                    StringBuilder shopSearchInfo = buildBehaviorSegment("shop", "search", "click", behaviorRange);
                    StringBuilder wareSearchInfo = buildBehaviorSegment("item", "search", "click", behaviorRange);
                    StringBuilder addCartInfo = buildBehaviorSegment("item", "addcart", "click", behaviorRange);
                    StringBuilder storeClickInfo = buildBehaviorSegment("shop", "click", "", behaviorRange);
                    StringBuilder goodsClickInfo = buildBehaviorSegment("item", "click", "", behaviorRange);
                    StringBuilder storeExposeInfo = buildBehaviorSegment("shop", "expose", "", behaviorRange);
                    StringBuilder goodsExposeInfo = buildBehaviorSegment("item", "expose", "", behaviorRange);
                    StringBuilder orderBuyInfo = buildBehaviorSegment("order", "buy", "click", behaviorRange);
                    List<StringBuilder> behaviors = new ArrayList<>(8);
                    behaviors.add(shopSearchInfo);
                    behaviors.add(wareSearchInfo);
                    behaviors.add(addCartInfo);
                    behaviors.add(storeClickInfo);
                    behaviors.add(goodsClickInfo);
                    behaviors.add(storeExposeInfo);
                    behaviors.add(goodsExposeInfo);
                    behaviors.add(orderBuyInfo);
                    pageParams.put("behaviourStr", URLEncoder.encode(joinBehaviors(behaviors), "UTF-8"));
                    data.put("pageParams", pageParams.toJSONString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each of the eight scene codes has its own remote-config switch; any other scene code returns
     * false, and then nothing is collected.
     */
    private boolean shouldCollectBehavior(String sceneCode) {
        boolean z = false;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4805")) {
            return ((Boolean) ipChange.ipc$dispatch("4805", new Object[]{this, sceneCode})).booleanValue();
        } else if (StringUtils2.equalsNullSafe("ELEME_RETAIL_FLOWER_WHOLE", sceneCode)) {
            return NewRetailOrangeConfig.isBehaviourUploadFlower();
        } else {
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_FRUITS_WHOLE", sceneCode)) {
                return NewRetailOrangeConfig.isBehaviourUploadFruit();
            }
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_VEGETABLE_WHOLE", sceneCode)) {
                return NewRetailOrangeConfig.isBehaviourUploadVegetable();
            }
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_AREA_WHOLE", sceneCode)) {
                return NewRetailOrangeConfig.isBehaviourUploadArea();
            }
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_BRAND_WHOLE", sceneCode)) {
                return NewRetailOrangeConfig.isBehaviourUploadBrand();
            }
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_WELFARE_WHOLE", sceneCode)) {
                return NewRetailOrangeConfig.isBehaviourUploadWelfare();
            }
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_SUPERMARKET_WHOLE", sceneCode)) {
                return NewRetailOrangeConfig.isBehaviourUploadSupermarket();
            }
            if (StringUtils2.equalsNullSafe("ELEME_RETAIL_MEDICINE_WHOLE", sceneCode)) {
                z = NewRetailOrangeConfig.isBehaviourUploadMedicine();
            }
            return z;
        }
    }

    /**
     * The first builder serves as the accumulator, so that segment is changed in place and is
     * always kept whole. Later null or empty segments are skipped, and "___" goes between segments
     * only when the accumulator already holds text.
     */
    private String joinBehaviors(List<StringBuilder> behaviors) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4815")) {
            return (String) ipChange.ipc$dispatch("4815", new Object[]{this, behaviors});
        } else if (behaviors == null || behaviors.isEmpty()) {
            return "";
        } else {
            StringBuilder behaviorStrBuilder = behaviors.get(0);
            float behaviourUploadLength = NewRetailOrangeConfig.getBehaviourUploadLength();
            for (int i = 1; i < behaviors.size(); i++) {
                StringBuilder behavior = behaviors.get(i);
                if (behavior != null && behavior.length() > 0) {
                    // stop once the joined text exceeds the configured size in KB
                    if (((float) behaviorStrBuilder.length()) / 1024.0f > behaviourUploadLength) {
                        break;
                    }
                    // The size check runs before this append, so the result can pass the limit by
                    // one whole segment. Example: with a limit of 1.0, a 900-character accumulator
                    // (about 0.88 KB) still takes a 600-character segment, giving about 1.46 KB;
                    // the next non-empty segment is then refused.
                    behaviorStrBuilder.append(behaviorStrBuilder.length() == 0 ? "" : "___").append(behaviors.get(i));
                }
            }
            return behaviorStrBuilder.toString();
        }
    }

    /**
     * Queries the history for one platform and one behaviour type in the "newretail" scene, asking
     * for at most range entries. The header is start, an underscore if start is non-empty, the
     * type, an underscore, the platform and "$$", followed by each entry's entity_params joined by
     * "||". Example: start "click", type "search", platform "shop" with entries a and b gives
     * "click_search_shop$$a||b". With an empty start and type "click" the header is
     * "click_shop$$". A null or empty history gives an empty builder, which joinBehaviors skips.
     */
    private StringBuilder buildBehaviorSegment(String platform, String behaviorType, String start, int range) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4784")) {
            return (StringBuilder) ipChange.ipc$dispatch("4784", new Object[]{this, platform, behaviorType, start, new Integer(range)});
        }
        List<String> behaviorTypes = new ArrayList<>(1);
        behaviorTypes.add(behaviorType);
        JSONArray search = LBehavor.instance.getBehavorHistory(platform, "newretail", behaviorTypes, range, true);
        StringBuilder segmentInfo = new StringBuilder();
        if (!(search == null || search.size() <= 0)) {
            segmentInfo.append(start).append(start.length() == 0 ? "" : "_").append(behaviorType).append("_").append(platform).append("$$");
            for (int i = 0; i < search.size(); i++) {
                segmentInfo.append(((JSONObject) search.get(i)).getString("entity_params")).append(i == search.size() - 1 ? "" : "||");
            }
        }
        return segmentInfo;
    }
}
