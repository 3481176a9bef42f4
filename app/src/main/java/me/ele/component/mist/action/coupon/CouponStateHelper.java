/*
 * Maps a red-packet coupon's time window and fetch state onto the display keys a Mist template
 * reads. buildState deserializes bizData.redPacket, and buildStateMap picks a showingType and
 * redpacketStatus by comparing nowTime with the start and end timestamps. The chosen status is
 * then copied back into bizData.redPacket.userTrack.bizParams.status, so the tracking data matches
 * what is shown. Any failure yields null as the state map.
 */
package me.ele.component.mist.action.coupon;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.LogUtil2;

public class CouponStateHelper {
    private static String TAG = "ConfigCouponUtils";
    //红包图品文字
    private static final String REDPACKET_TEXT_SUFFIX = "redpacketTextSuffix";
    //是否要隐藏
    private static final String SHOULD_HIDE_ALL = "shouldHideAll";
    //出现的场景
    public static final String SHOWING_TYPE = "showingType";
    //状态
    private static final String REDPACKET_STATUS = "redpacketStatus";
    //下次开始的时间
    private static final String COUPON_SHOW_START_TIME = "couponShowStartTime";
    private static final String NEXT_TIME_STRING = "nextTimeString";
    //剩余百分比文字
    private static final String PERCENT_STRING = "percentString";

    //无库存或已结束
    static final int SHOWING_TYPE_1 = 1;
    //剩余%
    static final int SHOWING_TYPE_2 = 2;
    //隐藏
    static final int SHOWING_TYPE_3 = 3;
    //右角下次开始时间
    static final int SHOWING_TYPE_4 = 4;

    /**
     * Returns null when bizData has no redPacket, when couponInfo is missing, or when any step
     * throws.
     */
    public static Map<String, Object> buildState(MistItem item) {
        try {
            Object bizData = item.getBizData();
            JSONObject obj = (JSONObject) JSON.toJSON(bizData);

            RedPacket redPacket = obj.getJSONObject("redPacket").toJavaObject(RedPacket.class);
            Map<String, Object> map = buildStateMap(redPacket);
            syncRedPacketStatus(bizData, map);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sets the hidden showing type on the given map in place; a null map is ignored.
     */
    public static void markHidden(Map<String, Object> state) {
        if (state != null) {
            state.put(SHOWING_TYPE, SHOWING_TYPE_3);
        }
    }

    private static void syncRedPacketStatus(Object bizData, Map<String, Object> map) {
        if (bizData == null || map == null) return;

        try {
            // Casts the original bizData rather than the converted object; if it is not a
            // JSONObject the cast throws and the exception is caught below.
            JSONObject bizDataObj = (JSONObject)bizData;
            Object redPacketStatus = map.get(REDPACKET_STATUS);
            bizDataObj.getJSONObject("redPacket").getJSONObject("userTrack")
                    .getJSONObject("bizParams")
                    .put("status", redPacketStatus);
            LogUtil2.verbose(TAG, "redPacketStatus: " + redPacketStatus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Map<String, Object> buildStateMap(RedPacket redPacket) {
        if (redPacket == null) return null;

        CouponInfo couponInfo = redPacket.couponInfo;
        if (couponInfo == null) return null;

        long nowTime = couponInfo.getNowTime();
        Map<String, Object> stateMap = new HashMap<>();
        // Status codes are 0 not started, 1 running with stock, 2 already fetched, 3 running
        // without stock and 4 ended. Example with start 5000 and end 9000: nowTime 4000 gives type
        // 4 and status 0, nowTime 5000 counts as running, and nowTime 9000 counts as ended.
        if (nowTime < couponInfo.getStartTimeStamp()) {
            stateMap.put(SHOWING_TYPE, SHOWING_TYPE_4);
            stateMap.put(COUPON_SHOW_START_TIME, formatTime(couponInfo.startTimeStamp));
            stateMap.put(REDPACKET_STATUS, 0);
            // Set only on the deserialized CouponInfo; it is not put into stateMap.
            couponInfo.couponLeftRatioString = "%100";
        } else if (nowTime >= couponInfo.getStartTimeStamp() && nowTime < couponInfo.getEndTimeStamp()) {
            // Fetched is checked before inventory, so a fetched coupon is hidden even if stock
            // remains.
            if (couponInfo.hasFetched) {
                stateMap.put(SHOWING_TYPE, SHOWING_TYPE_3);
                stateMap.put(REDPACKET_STATUS, 2);
            } else if (couponInfo.hasInventory) {
                stateMap.put(SHOWING_TYPE, SHOWING_TYPE_2);
                stateMap.put(PERCENT_STRING, couponInfo.couponLeftRatioString);
                stateMap.put(REDPACKET_STATUS, 1);
            } else {
                stateMap.put(SHOWING_TYPE, SHOWING_TYPE_1);
                stateMap.put(REDPACKET_STATUS, 3);
            }
        } else if (nowTime >= couponInfo.getEndTimeStamp()) {
            //来到这里，说明已经超过时间了
            stateMap.put(SHOWING_TYPE, SHOWING_TYPE_1);
            stateMap.put(REDPACKET_STATUS, 4);
        } else {
            //不可能出现这种情况的
            return null;
        }

        return stateMap;
    }

    /**
     * Formats as 24-hour hours and minutes in the default time zone, e.g. 14:05; the date part is
     * dropped.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm").format(new Date(time));
    }
}
