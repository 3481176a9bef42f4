/*
 * Handles the responses to coupon claim, coupon receive and vote requests made from Mist items.
 * Each handler reads the response and calls the success or fail callback with the original
 * RequestData. On success it edits the item's bizData in place at the spot named by
 * data.updateStrategy, then calls MistNodeUtils.updateTimestamp on the item. Errors while editing
 * bizData are printed and swallowed, so the success callback has already run even if the edit
 * fails.
 */
package me.ele.component.mist.action.coupon;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.base.log.LogUtil2;
import me.ele.component.mist.action.MistNodeUtils;
import me.ele.component.mist.request.RequestData;
import me.ele.component.mist.model.ActionResult;

import rx.functions.Action1;

public class CouponUtils {
    private static String TAG = "CouponUtils";

    public static void handleClaim(MistItem item, RequestData data, JSONObject response,
                                   Action1<RequestData> success, Action1<RequestData> fail) {
        RequestData.UpdateStrategy updateStrategy = data.updateStrategy;

        ActionResult actionResult = response.toJavaObject(ActionResult.class);
        // The success callback runs before bizData is changed, so it sees the data as it was
        // before the claim.
        if (actionResult != null && actionResult.isSuccess()) {
            success.call(data);

            //领券成功后更新为已领取状态
            JSONObject bizData = MistNodeUtils.getBizData(item);
            // Status 2 matches the fetched code CouponStateHelper produces, and hasFetched makes
            // later buildState calls choose the hidden type.
            markFetched(bizData, updateStrategy);
            // Edits the map returned by item.getState in place, before the refresh.
            CouponStateHelper.markHidden(item.getState());
            refreshItem(item);
        } else {
            fail.call(data);
        }
    }

    /**
     * Unlike handleClaim, updateStrategy.key here names an array, and updateStrategy.index picks
     * the coupon within it.
     */
    public static void handleReceive(MistItem item, RequestData data, JSONObject response, Action1<RequestData> success, Action1<RequestData> fail) {
        RequestData.UpdateStrategy updateStrategy = data.updateStrategy;

        ActionResult actionResult = response.toJavaObject(ActionResult.class);
        if (actionResult != null && actionResult.isSuccess()) {
            success.call(data);

            //领券成功后更新为已领取状态
            JSONObject bizData = MistNodeUtils.getBizData(item);
            setCouponStatus(bizData, updateStrategy);

            refreshItem(item);
        } else {
            fail.call(data);
        }
    }

    private static void refreshItem(MistItem item) {
        MistNodeUtils.updateTimestamp(item);
    }

    private static void setCouponStatus(JSONObject item, RequestData.UpdateStrategy strategy) {
        try {
            // The index is parsed with Integer.valueOf, so a non-numeric index throws before any
            // edit and is caught below.
            JSONObject data = item.getJSONArray(strategy.key).getJSONObject(Integer.valueOf(strategy.index));
            JSONObject content = data.getJSONObject("content");
            if (content != null) {
                // Both status values written by this method are the string "1", not a number.
                content.put("couponStatus", "1");
            }

            // Runs even when content is missing; a missing userTrack or bizParams throws and is
            // caught.
            data.getJSONObject("userTrack")
                    .getJSONObject("bizParams")
                    .put("status", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void markFetched(JSONObject bizData, RequestData.UpdateStrategy updateStrategy) {
        try {
            JSONObject redPacket = bizData.getJSONObject(updateStrategy.key);
            JSONObject content = redPacket.getJSONObject("content");
            if (content != null) {
                content.put("hasFetched", true);
            }
            redPacket.getJSONObject("userTrack")
                    .getJSONObject("bizParams")
                    .put("status", 2);
            LogUtil2.verbose(TAG, "redPacketStatus update ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleVote(MistItem item, RequestData data, JSONObject response, Action1<RequestData> success, Action1<RequestData> fail) {
        Boolean result = false;
        if (response != null) {
            // A missing result gives null, which goes to the fail branch, as does false.
            result = response.getBoolean("result");
        }
        RequestData.UpdateStrategy updateStrategy = data.updateStrategy;
        if (result != null && result) {
            success.call(data);
            JSONObject bizData = MistNodeUtils.getBizData(item);
            disableVote(bizData, updateStrategy);
            refreshItem(item);
        } else {
            fail.call(data);
        }
    }

    private static void disableVote(JSONObject item, RequestData.UpdateStrategy strategy) {
        try {
            // Sets canVote to false at the root of bizData.
            item.put("canVote", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
