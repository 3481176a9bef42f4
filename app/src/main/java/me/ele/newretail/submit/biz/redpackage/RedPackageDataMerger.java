/*
 * Rebuilds the selectedCoupon list of a writeback payload from three arrays in the same payload:
 * allArr, the existing selectedCoupon and selectedCouponIdArr. All coupons are indexed by promoId.
 * Existing entries whose coupon is already marked selected are dropped. The checkOutCouponJson of
 * each id in selectedCouponIdArr is then appended. The result replaces selectedCoupon in the
 * payload, which is the only output.
 */
package me.ele.newretail.submit.biz.redpackage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.newretail.common.log2.NrLog;

/**
 * 合并全部券与已选券，生成待回写的selectedCoupon
 */
public class RedPackageDataMerger {
    private static final String TAG = "RetailRNManager";

    /**
     * When isFausePopClick is true, the id equal to fakuePopPromoId is not appended; with false,
     * that id is ignored. Errors are logged and the payload is left with whatever was changed
     * before the failure.
     */
    public void mergeSelectedCoupons(JSONObject wbData, boolean isFausePopClick, String fakuePopPromoId) {
        try {
            //按promoId索引所有的券
            Map<String, JSONObject> activeIds = new HashMap<>();
            JSONArray allList = JsonUtils2.getJsonArray(wbData, "allArr");
            if (allList != null) {
                for (int i = 0; i < allList.size(); i++) {
                    JSONObject couponItem = JsonUtils2.getJsonObject(allList, i);
                    if (couponItem != null) {
                        // Coupons sharing a promoId collapse to the last one in allArr.
                        activeIds.put(JsonUtils2.getString(couponItem, "promoId"), couponItem);
                    }
                }
            }
            //原来写回的selectedCoupon
            JSONArray needWriteSelectedCouponJsonArr = JsonUtils2.getJsonArray(wbData, "selectedCoupon");
            //将多余的移除
            List<JSONObject> deleteList = new ArrayList<>();
            if (needWriteSelectedCouponJsonArr != null) {
                for (int i = 0; i < needWriteSelectedCouponJsonArr.size(); i++) {
                    JSONObject couponItem = JsonUtils2.getJsonObject(needWriteSelectedCouponJsonArr, i);
                    if (couponItem != null) {
                        String cid = JsonUtils2.getString(couponItem, "idValue");
                        // Example: allArr has A with isSelected true and B with false, and
                        // selectedCoupon holds idValue A, B and C. Only A is removed; B stays, and
                        // C stays because it is not in allArr at all.
                        if (StringUtils.isNotEmpty(cid) && activeIds.containsKey(cid)) {
                            JSONObject couponAllItem = activeIds.get(cid);
                            if (couponAllItem != null && JsonUtils2.getBoolean(couponAllItem, "isSelected", false)) {
                                deleteList.add(couponItem);
                            }
                        }
                    }
                }
            } else {
                // A missing list starts empty, so the appended coupons become the whole selection.
                needWriteSelectedCouponJsonArr = new JSONArray();
            }
            // Removal runs after the scan so the array is not changed while it is being indexed.
            for (JSONObject couponItem : deleteList) {
                needWriteSelectedCouponJsonArr.remove(couponItem);
            }
            //按selectedCouponIdArr追加对应的checkOutCouponJson
            JSONArray selectedCouponIds = JsonUtils2.getJsonArray(wbData, "selectedCouponIdArr");
            if (selectedCouponIds != null) {
                for (int i = 0; i < selectedCouponIds.size(); i++) {
                    String cId = selectedCouponIds.getString(i);
                    // Continuing the example, if selectedCouponIdArr is [A], A's
                    // checkOutCouponJson is appended, giving B, C and then A's checkout entry;
                    // with isFausePopClick true and fakuePopPromoId A, the result is B and C only.
                    if (isFausePopClick) {
                        if (!fakuePopPromoId.equals(cId)) {
                            appendCheckoutCoupon(activeIds, cId, needWriteSelectedCouponJsonArr);
                        }
                    } else {
                        appendCheckoutCoupon(activeIds, cId, needWriteSelectedCouponJsonArr);
                    }
                }
            }

            //替换处理新的数据
            wbData.put("selectedCoupon", needWriteSelectedCouponJsonArr);

        } catch (Exception e) {
            NrLog.error(TAG, "handleData error, e=" + e);
        }
    }

    /**
     * Ids not in allArr, or coupons without checkOutCouponJson, add nothing; an id repeated in
     * selectedCouponIdArr is appended once for each occurrence.
     */
    private void appendCheckoutCoupon(Map<String, JSONObject> activeIds, String cId, JSONArray listData) {
        if (activeIds.containsKey(cId)) {
            JSONObject couponItem = activeIds.get(cId);
            if (couponItem != null) {
                JSONObject checkJson = JsonUtils2.getJsonObject(couponItem, "checkOutCouponJson");
                if (checkJson != null) {
                    listData.add(checkJson);
                }
            }

        }
    }

}
