/*
 * Derives the display state of a red-packet coupon from the item's bizData. getCouponState parses
 * bizData.redPacket into a CouponConfig. It then classifies the content's now time against the
 * show window and the fetched and inventory flags, producing a showing type and a status code.
 * That status is written back into redPacket.userTrack.bizParams.status of the item's bizData. Any
 * failure is printed and yields null. markShowingFetched lets callers force the fetched showing
 * type after a successful claim.
 */
package me.ele.component.mist.coupon;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置优惠券
 */

public class ConfigCouponUtils {

    /**
     * Values stored under SHOWING_TYPE in the state map.
     */
    static final int TYPE_DEFAULT = 1;
    static final int TYPE_PERCENT = 2;
    static final int TYPE_FETCHED = 3;
    static final int TYPE_PENDING = 4;

    private static final String KEY_TEXT_SUFFIX = "redpacketTextSuffix";
    private static final String KEY_HIDE_ALL = "shouldHideAll";
    private static final String KEY_REDPACKET_STATUS = "redpacketStatus";
    private static final String KEY_START_TIME = "couponShowStartTime";
    private static final String KEY_NEXT_TIME = "nextTimeString";
    private static final String KEY_PERCENT = "percentString";

    public static final String SHOWING_TYPE = "showingType";

    private static String TAG = "ConfigCouponUtils";


    public static Map<String, Object> getCouponState(MistItem item) {

        try {
            Object bizData = item.getBizData();
            JSONObject jsonObject = (JSONObject) JSON.toJSON(bizData);
            // A bizData without redPacket throws here, which makes the method return null.
            Map<String, Object> buildState = buildState(jsonObject.getJSONObject("redPacket").toJavaObject(CouponConfig.class));
            updateRedPacketStatus(bizData, buildState);
            return buildState;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void markShowingFetched(Map<String, Object> updates) {
        if (updates != null) {
            updates.put(SHOWING_TYPE, TYPE_FETCHED);
        }
    }


    private static void updateRedPacketStatus(Object bizData, Map<String, Object> buildState) {
        if (bizData != null && buildState != null) {
            try {
                // bizData must itself be a JSONObject, because the status is written into that
                // same object; otherwise the cast fails and is only printed.
                JSONObject bizDataObject = (JSONObject) bizData;
                Object temp = buildState.get(KEY_REDPACKET_STATUS);
                bizDataObject.getJSONObject("redPacket").getJSONObject("userTrack").getJSONObject("bizParams").put("status", temp);
                Log.d(TAG, "redPacketStatus: " + temp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Status codes: 0 before start, 2 fetched, 1 in stock, 3 out of stock, 4 ended. Example: start
     * 10:00, end 12:00, now 11:00, not fetched and in stock gives TYPE_PERCENT with the content's
     * ratio string. now exactly 12:00 gives TYPE_DEFAULT with status 4, since the end is exclusive
     * and the start inclusive.
     */
    private static Map<String, Object> buildState(CouponConfig config) {
        if (config == null) {
            return null;
        }
        CouponInfo coupon = config.content;
        if (coupon == null) {
            return null;
        }
        Map<String, Object> params = new HashMap<>();

        long now = coupon.getNowTime();
        if (now < coupon.getCouponShowStartTimeStamp()) {
            params.put(SHOWING_TYPE, TYPE_PENDING);
            params.put(KEY_START_TIME, formatTime(coupon.couponShowStartTimeStamp));
            params.put(KEY_REDPACKET_STATUS, 0);
            // The ratio string is set on the parsed copy only and is not put into params.
            coupon.couponLeftRatioString = "%" + 100;
        } else if (now < coupon.getCouponShowEndTimeStamp() && now >= coupon.getCouponShowStartTimeStamp()) {
            if (coupon.hasFetched) {
                params.put(SHOWING_TYPE, TYPE_FETCHED);
                params.put(KEY_REDPACKET_STATUS, 2);
            } else if (coupon.hasInventory) {
                params.put(SHOWING_TYPE, TYPE_PERCENT);
                params.put(KEY_PERCENT, coupon.couponLeftRatioString);
                params.put(KEY_REDPACKET_STATUS, 1);
            } else {
                params.put(SHOWING_TYPE, TYPE_DEFAULT);
                params.put(KEY_REDPACKET_STATUS, 3);
            }
        } else if (now >= coupon.getCouponShowEndTimeStamp()) {
            params.put(SHOWING_TYPE, TYPE_DEFAULT);
            params.put(KEY_REDPACKET_STATUS, 4);
        } else {
            return null;
        }
        return params;
    }

    /**
     * Uses the device default time zone and a 24-hour clock, e.g. 9:05 pm becomes "21:05".
     */
    public static String formatTime(long ts) {
        return new SimpleDateFormat("HH:mm").format(new Date(ts));
    }
}
