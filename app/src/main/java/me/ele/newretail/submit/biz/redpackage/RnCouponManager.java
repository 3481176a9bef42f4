/*
 * Rebuilds the "selectedCoupon" array inside a JSON payload from the coupon list in "allArr" and
 * the ids in "selectedCouponIdArr". handleData first indexes allArr by promoId, then drops
 * selected entries whose idValue matches a coupon flagged isSelected. It then appends the
 * checkOutCouponJson of each listed id, optionally skipping one excluded id, through
 * addCheckOutCoupon. Finally it writes the array back into data.
 */
package me.ele.newretail.submit.biz.redpackage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.submit.util.RetailLogUtils;

/**
 * rn数据处理：根据原始数据 计算每个组件的selectedCoupon数据结构
 */
public class RnCouponManager {
    private static final String TAG = "RetailRNManager";

    /**
     *  @param data           allArr、selectedCoupon、selectedCouponIdArr；计算后的“selectedCoupon”写回这个data
     *  @param exclude        是否排除exclude_promoId对应的劵
     *  @param exclude_promoId 需要排除的劵ID
     * */
    public void handleData(JSONObject data, boolean exclude, String exclude_promoId) {
        try {
            Map<String, JSONObject> promoMap = new HashMap<>();  // promoId -> 劵数据

            JSONArray allArray = JsonUtils2.getJsonArray(data, "allArr");
            if (allArray != null) {
                for (int i = 0; i < allArray.size(); i++) {
                    JSONObject jsonObject = JsonUtils2.getJsonObject(allArray, i);
                    if (jsonObject != null) {
                        String promoId = JsonUtils2.getString(jsonObject, "promoId");
                        // If two coupons share a promoId, the later one wins; a missing promoId
                        // becomes a null key.
                        promoMap.put(promoId, jsonObject);
                    }
                }
            }

            JSONArray selectedCoupon = JsonUtils2.getJsonArray(data, "selectedCoupon"); // 组件原始的已选数据
            // Removal is deferred until after the index loop, because removing inside it would
            // shift elements and skip the one after each removal.
            List<JSONObject> deleteList = new ArrayList<>();  // 记录需要删除的已选劵
            if (selectedCoupon != null) {
                for (int i = 0; i < selectedCoupon.size(); i++) {
                    JSONObject couponObj = JsonUtils2.getJsonObject(selectedCoupon, i);
                    if (couponObj != null) {
                        String idValue = JsonUtils2.getString(couponObj, "idValue"); //获取已选ID
                        if (StringUtils2.isNotEmpty(idValue) && promoMap.containsKey(idValue)) {
                            JSONObject obj = promoMap.get(idValue);
                            if (obj != null) {
                                boolean isSelected = JsonUtils2.getBoolean(obj, "isSelected", false);
                                if (isSelected) {
                                    deleteList.add(couponObj); //isSelected的劵先删除
                                }
                            }
                        }
                    }
                }
            } else {
                // This lets the appends below work when the payload has no "selectedCoupon"; the
                // new array is still written back.
                selectedCoupon = new JSONArray();
            }

            for (JSONObject item : deleteList) {
                // Each call drops only the first equal element.
                selectedCoupon.remove(item);
            }

            JSONArray selectedCouponIdArr = JsonUtils2.getJsonArray(data, "selectedCouponIdArr");
            if (selectedCouponIdArr != null) {
                for (int i = 0; i < selectedCouponIdArr.size(); i++) { // 依次将已选ID对应的劵add到selectedCoupon
                    String tmp = selectedCouponIdArr.getString(i);
                    if (exclude) { //排除exclude_promoId对应的劵
                        // With exclude true, exclude_promoId must be non-null, or this throws and
                        // "selectedCoupon" is never written back. For example, ids ["a","b"] with
                        // exclude_promoId "b" append only a's coupon.
                        if (!exclude_promoId.equals(tmp)) {
                            addCheckOutCoupon(promoMap, tmp, selectedCoupon);
                        }
                    } else {
                        addCheckOutCoupon(promoMap, tmp, selectedCoupon);
                    }
                }
            }
            //重新写回data
            data.put("selectedCoupon", selectedCoupon);
        } catch (Exception e) {
            // Any failure is only logged, so callers get no signal and data keeps its old
            // "selectedCoupon" value.
            RetailLogUtils.error(TAG, "handleData error, e=" + e);
        }
    }

    /**
     * An id that is not in promoMap, or whose coupon has no checkOutCouponJson, adds nothing.
     * There is no duplicate check, so an id listed twice is appended twice.
     */
    private void addCheckOutCoupon(Map<String, JSONObject> promoMap, String tmp, JSONArray selectedCoupon) {
        if (promoMap.containsKey(tmp)) {
            JSONObject obj = promoMap.get(tmp);
            if (obj != null) {
                JSONObject checkOutCouponJson = JsonUtils2.getJsonObject(obj, "checkOutCouponJson");
                if (checkOutCouponJson != null) {
                    selectedCoupon.add(checkOutCouponJson);
                }
            }
        }
    }
}
