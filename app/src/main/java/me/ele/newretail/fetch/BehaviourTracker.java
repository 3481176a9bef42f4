/*
 * Reads the user's recorded shop, item and order behaviour history and attaches it to an outgoing
 * request's data object. appendBehaviour first checks the scene code against a per-scene config
 * switch. It then asks buildBehaviourSegment for eight segments in a fixed order and passes them
 * to joinBehaviourStr, which concatenates them until the configured size limit is passed. The
 * upload size and the length limit are read from RetailConfig on each call, so a config change
 * applies to the next request.
 */
package me.ele.newretail.fetch;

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
import me.ele.newretail.common.RetailConfig;

/**
 * 将 LBehavor 行为历史拼接后写入 pageParams 的 behaviourStr
 */
public final class BehaviourTracker {

    /**
     * Instant-runtime hook read at the top of each method except the constructor; when it supports
     * a method's key, the call is dispatched to it and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private BehaviourTracker() {

    }

    /**
     * Creates a new tracker on every call instead of caching one; instances hold no fields of
     * their own, so separate instances behave the same.
     */
    public static BehaviourTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9721")) {
            return (BehaviourTracker) ipChange.ipc$dispatch("9721", new Object[0]);
        }
        return new BehaviourTracker();
    }


    /**
     * 填充行为数据
     */
    public void appendBehaviour(Map<String, Object> map, boolean isRec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9673")) {
            ipChange.ipc$dispatch("9673", new Object[]{this, map, isRec});
            return;
        }

        // The map's "data" entry must be a JSONObject or absent; this cast sits outside the try,
        // and a missing entry leaves the map untouched.
        JSONObject data = (JSONObject) map.get("data");
        if (data == null) {
            return;
        }

        // The checked exception from URLEncoder and any parsing or history error land in the
        // catch; data is rewritten only as the final step, so a failure leaves it unchanged.
        try {
            String sceneCode = data.getString("sceneCode");
            JSONObject pageParams = JSON.parseObject(data.getString("pageParams")); //将pageParams字段解析成json对象
            // An unknown or disabled scene, or a pageParams that parses to null, ends the call
            // with data unchanged.
            if (!isWholeSceneEnabled(sceneCode) || pageParams == null) {
                return;
            }

            // The configured upload size is passed to each segment as its history argument.
            int uploadSize = RetailConfig.getUploadSize();
            StringBuilder shopSearchBehaviour = buildBehaviourSegment("shop", "search", "click", uploadSize);
            StringBuilder itemSearchBehaviour = buildBehaviourSegment("item", "search", "click", uploadSize);
            StringBuilder itemAddcartBehaviour = buildBehaviourSegment("item", "addcart", "click", uploadSize);
            StringBuilder shopClickBehaviour = buildBehaviourSegment("shop", "click", "", uploadSize);
            StringBuilder itemClickBehaviour = buildBehaviourSegment("item", "click", "", uploadSize);
            StringBuilder shopExposeBehaviour = buildBehaviourSegment("shop", "expose", "", uploadSize);
            StringBuilder itemExposeBehaviour = buildBehaviourSegment("item", "expose", "", uploadSize);
            StringBuilder orderBuyBehaviour = buildBehaviourSegment("order", "buy", "click", uploadSize);

            // List order sets priority: joinBehaviourStr stops appending once the limit is passed,
            // so the later kinds (exposures and order buys) are the first to be dropped.
            List<StringBuilder> segments = new ArrayList<>(8);
            segments.add(shopSearchBehaviour);
            segments.add(itemSearchBehaviour);
            segments.add(itemAddcartBehaviour);
            segments.add(shopClickBehaviour);
            segments.add(itemClickBehaviour);
            segments.add(shopExposeBehaviour);
            segments.add(itemExposeBehaviour);
            segments.add(orderBuyBehaviour);

            String behaviourStr = joinBehaviourStr(segments);
            // The joined string is URL-encoded as UTF-8, so its "$$", "||" and "___" separators
            // are stored percent-escaped; the updated object is then written back as JSON text,
            // replacing the original pageParams string.
            pageParams.put("behaviourStr", URLEncoder.encode(behaviourStr, "UTF-8"));
            data.put("pageParams", pageParams.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each of eight whole-scene codes to its own RetailConfig switch; any other code returns
     * false, so behaviour is attached only for those scenes.
     */
    private boolean isWholeSceneEnabled(String sceneCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9701")) {
            return (Boolean) ipChange.ipc$dispatch("9701", new Object[]{this, sceneCode});
        }
        if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_FLOWER_WHOLE", sceneCode)) {
            return RetailConfig.isUploadFlowerEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_FRUITS_WHOLE", sceneCode)) {
            return RetailConfig.isUploadFruitEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_VEGETABLE_WHOLE", sceneCode)) {
            return RetailConfig.isUploadVegetableEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_AREA_WHOLE", sceneCode)) {
            return RetailConfig.isUploadAreaEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_BRAND_WHOLE", sceneCode)) {
            return RetailConfig.isUploadBrandEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_WELFARE_WHOLE", sceneCode)) {
            return RetailConfig.isUploadWelfareEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_SUPERMARKET_WHOLE", sceneCode)) {
            return RetailConfig.isUploadSupermarketEnabled();
        } else if (StringUtils2.equalsIgnoreNull("ELEME_RETAIL_MEDICINE_WHOLE", sceneCode)) {
            return RetailConfig.isUploadMedicineEnabled();
        } else {
            return false;
        }
    }

    /**
     * Joins the non-empty segments with "___" and checks the size limit (in KB, length/1024)
     * before each append, so the result can overrun the limit by up to one segment. Example with a
     * 1 KB limit: a 1000-char first segment is 0.98 KB, so a 500-char second segment is still
     * appended; at 1503 chars (1.47 KB) the loop stops.
     */
    private String joinBehaviourStr(List<StringBuilder> segmentList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9714")) {
            return (String) ipChange.ipc$dispatch("9714", new Object[]{this, segmentList});
        }
        if (segmentList == null || segmentList.isEmpty()) {
            return "";
        }
        // The first segment's builder is reused and appended to in place, and its own length is
        // never checked against the limit.
        StringBuilder behaviourBuilder = segmentList.get(0);
        float lengthLimitInKb = RetailConfig.getUploadLength();
        for (int i = 1; i < segmentList.size(); i++) {
            StringBuilder segment = segmentList.get(i);
            if (segment != null && segment.length() > 0) {
                // 已拼接长度（KB）超过上限时停止
                float size = behaviourBuilder.length() / 1024f;
                if (size > lengthLimitInKb) {
                    break;
                }
                // No separator is added while the builder is still empty, so an empty first
                // segment does not produce a leading "___".
                behaviourBuilder.append(behaviourBuilder.length() == 0 ? "" : "___");
                behaviourBuilder.append(segmentList.get(i));
            }
        }
        return behaviourBuilder.toString();
    }

    /**
     * Builds one segment as "prefix_action_entity$$p1||p2", dropping the prefix and its underscore
     * when the prefix is empty. For example, prefix "click", action "search", entity "shop" and
     * entity_params "a" and "b" give "click_search_shop$$a||b". An empty history yields an empty
     * builder, which the join skips.
     */
    private StringBuilder buildBehaviourSegment(String entityName, String action, String prefix, int historyDay) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9692")) {
            return (StringBuilder) ipChange.ipc$dispatch(
                    "9692", new Object[]{this, entityName, action, prefix, historyDay});
        }
        List<String> actions = new ArrayList<>(1);
        actions.add(action);
        // History is queried for this entity under the "newretail" key with a single-action list;
        // the result is read as a JSON array of objects.
        JSONArray items = LBehavor.instance.getBehavorHistory(
                entityName,
                "newretail",
                actions,
                historyDay,
                true);
        StringBuilder segmentStr = new StringBuilder();
        if (items != null && items.size() > 0) {
            segmentStr.append(prefix);
            segmentStr.append(prefix.length() == 0 ? "" : "_");
            segmentStr.append(action);
            segmentStr.append("_");
            segmentStr.append(entityName);
            segmentStr.append("$$");
            for (int i = 0; i < items.size(); i++) {
                // Each entry must be a JSONObject; a missing entity_params value is appended by
                // StringBuilder as the text "null".
                segmentStr.append(((JSONObject) items.get(i)).getString("entity_params"));
                segmentStr.append(i == items.size() - 1 ? "" : "||");
            }
        }
        return segmentStr;
    }
}
