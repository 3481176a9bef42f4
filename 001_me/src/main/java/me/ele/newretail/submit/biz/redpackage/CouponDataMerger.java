/*
 * Reconciles a coupon-selection JSON in place: it indexes the full coupon list from allArr by
 * promoId, drops from selectedCoupon every entry whose idValue points at a coupon already flagged
 * isSelected, then appends the checkOutCouponJson of each id in selectedCouponIdArr and stores the
 * array back under selectedCoupon. The caller's object is the only output, and any exception is
 * logged and swallowed, so the method never throws.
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
import me.ele.newretail.common.log.AppLogHolder;

public class CouponDataMerger {

    private static final String TAG = "RetailRNManager";

    public void handleCouponData(JSONObject retailCouponSelectInfo, boolean addCurrent, String currentId) {
        try {
            // Later items sharing a promoId overwrite earlier ones in this map.
            Map<String, JSONObject> couponInfoMap = new HashMap<>();
            JSONArray allArr = JsonUtils2.getJsonArray(retailCouponSelectInfo, "allArr");
            if (allArr != null) {
                for (int i = 0; i < allArr.size(); i++) {
                    JSONObject couponItem = JsonUtils2.getJsonObjectAt(allArr, i);
                    if (couponItem != null) {
                        String promoId = JsonUtils2.getString(couponItem, "promoId");
                        couponInfoMap.put(promoId, couponItem);
                    }
                }
            }

            JSONArray selectedCoupons = JsonUtils2.getJsonArray(retailCouponSelectInfo, "selectedCoupon");
            // Matches are gathered here and removed afterwards, because removing while walking the
            // array by index would shift later elements and skip some.
            List<JSONObject> disableCouponArr = new ArrayList<>();
            if (selectedCoupons == null) { // 异常时为空的处理
                selectedCoupons = new JSONArray();
            } else {
                for (int i = 0; i < selectedCoupons.size(); i++) {
                    JSONObject couponItem = JsonUtils2.getJsonObjectAt(selectedCoupons, i);
                    if (couponItem != null) {
                        String promoId = JsonUtils2.getString(couponItem, "idValue");
                        if (StringUtils2.isNotEmpty(promoId)) {
                            if (couponInfoMap.containsKey(promoId)) {
                                JSONObject couponDetail = couponInfoMap.get(promoId);
                                // Example: with allArr holding A (isSelected true) and B,
                                // selectedCoupon entries for A and C, selectedCouponIdArr [A, B]
                                // and addCurrent false, the A entry is dropped here, leaving [C],
                                // and the loop below appends the checkout JSON of A and B, giving
                                // [C, A', B'].
                                if (couponDetail != null && JsonUtils2.getBooleanOrDefault(couponDetail, "isSelected", false)) {
                                    disableCouponArr.add(couponItem);
                                }
                            }
                        }
                    }
                }
            }

            if (!disableCouponArr.isEmpty()) {
                for (JSONObject disable : disableCouponArr) {
                    // Removal goes by equality with the collected object and takes out its first
                    // equal element.
                    selectedCoupons.remove(disable);
                }
            }

            JSONArray selectedCouponArray = JsonUtils2.getJsonArray(retailCouponSelectInfo, "selectedCouponIdArr");
            if (selectedCouponArray != null) {
                for (int i = 0; i < selectedCouponArray.size(); i++) {
                    String couponId = selectedCouponArray.getString(i);
                    // With addCurrent set, currentId is skipped and must be non-null; a null would
                    // throw here and, through the outer catch, leave selectedCoupon not written
                    // back.
                    if (addCurrent) {
                        if (!currentId.equals(couponId)) {
                            addCheckoutCoupon(couponInfoMap, couponId, selectedCoupons);
                        }
                    } else {
                        addCheckoutCoupon(couponInfoMap, couponId, selectedCoupons);
                    }
                }
            }

            // Written back even when it is the freshly created empty array, so the key exists
            // after any run that reaches this line.
            retailCouponSelectInfo.put("selectedCoupon", selectedCoupons);
        } catch (Exception e) {
            AppLogHolder.Logger2.error(TAG, "handleData error, e=" + e);
        }
    }

    /**
     * Ids missing from the map, or coupons without a checkOutCouponJson object, add nothing.
     */
    private void addCheckoutCoupon(Map<String, JSONObject> couponInfoMap, String couponId, JSONArray addSelectedCoupons) {
        if (couponInfoMap.containsKey(couponId)) {
            JSONObject couponItem = couponInfoMap.get(couponId);
            if (couponItem != null) {
                JSONObject checkoutCouponJson = JsonUtils2.getJsonObject(couponItem, "checkOutCouponJson");
                if (checkoutCouponJson != null) {
                    addSelectedCoupons.add(checkoutCouponJson);
                }
            }
        }
    }
}
