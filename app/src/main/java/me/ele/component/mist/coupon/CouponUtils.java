/*
 * Handles the server responses for red-packet claims, coupon use and votes on a Mist item. Each
 * handler decides success, calls the success or error callback with the request params, and on
 * success patches the item's bizData in place before refreshing the item's state. For the claim
 * and use handlers, the patched location is named by the params' update strategy. Exceptions while
 * patching are printed and otherwise ignored, so the success callback has already run even when
 * bizData lacks the expected shape.
 */
package me.ele.component.mist.coupon;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.component.mist.action.MistNodeActionHelper;
import me.ele.component.mist.action.request.RequestParams2;
import me.ele.component.mist.issue.IssueResponse;

import rx.functions.Action1;

public class CouponUtils {
    private static String TAG = "CouponUtils";

    public static void handleCouponReceived(MistItem item, RequestParams2 params, JSONObject response, Action1<RequestParams2> success, Action1<RequestParams2> error) {

        // updateStrategy.key names the bizData field to patch.
        RequestParams2.UpdateStrategy updateStrategy = params.updateStrategy;

        // The raw response is mapped onto IssueResponse; a null result or isSuccess false goes to
        // the error callback.
        IssueResponse issueResponse = response.toJavaObject(IssueResponse.class);
        if (issueResponse != null && issueResponse.isSuccess()) {
            // The callback runs before bizData is patched and the item refreshed.
            success.call(params);
            //更新状态
            markRedPacketFetched(MistNodeActionHelper.getBizData(item), updateStrategy);

            // Writes the fetched showing type into the map returned by item.getState(), alongside
            // the bizData patch.
            ConfigCouponUtils.markShowingFetched(item.getState());

            refreshItem(item);
        } else {
            error.call(params);
        }
    }

    public static void handleCouponUsed(MistItem item, RequestParams2 params, JSONObject response, Action1<RequestParams2> success, Action1<RequestParams2> error) {

        RequestParams2.UpdateStrategy updateStrategy = params.updateStrategy;

        IssueResponse issueResponse = response.toJavaObject(IssueResponse.class);

        if (issueResponse != null && issueResponse.isSuccess()) {
            success.call(params);

            markCouponReceived(MistNodeActionHelper.getBizData(item), updateStrategy);

            refreshItem(item);
        } else {
            error.call(params);
        }
    }

    private static void refreshItem(MistItem item) {
        MistNodeActionHelper.refreshItemState(item);
    }

    /**
     * Example: key "coupons" and index 2 mark the third array element; its content.couponStatus
     * and userTrack.bizParams.status become the string "1". A missing array or out-of-range index
     * throws inside the try and is printed.
     */
    private static void markCouponReceived(JSONObject biz, RequestParams2.UpdateStrategy updateStrategy) {
        try {
            JSONArray couponListTest = biz.getJSONArray(updateStrategy.key);
            JSONObject jsonObject = couponListTest.getJSONObject(Integer.valueOf(updateStrategy.index));

            JSONObject content = jsonObject.getJSONObject("content");
            if (content != null) {
                content.put("couponStatus", "1");
            }

            //将埋点的status更新为1
            jsonObject.getJSONObject("userTrack").getJSONObject("bizParams").put("status", "1");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here key names a single object, not an array, and the status is stored as the number 2, the
     * fetched code used in ConfigCouponUtils.
     */
    private static void markRedPacketFetched(JSONObject biz, RequestParams2.UpdateStrategy updateStrategy) {
        try {
            JSONObject redPacket = biz.getJSONObject(updateStrategy.key);
            JSONObject content = redPacket.getJSONObject("content");
            if (content != null) {
                content.put("hasFetched", true);
            }

            //更新埋点的status
            redPacket.getJSONObject("userTrack").getJSONObject("bizParams").put("status", 2);
            Log.d(TAG, "redPacketStatus update ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleCouponVote(MistItem item, RequestParams2 params, JSONObject response, Action1<RequestParams2> success, Action1<RequestParams2> error) {

        Boolean status = null;
        // Only an explicit true "result" counts; a null response, a missing key or false all go to
        // the error callback.
        if (response != null && Boolean.TRUE.equals(response.getBoolean("result"))) {
            status = true;
        }

        RequestParams2.UpdateStrategy updateStrategy = params.updateStrategy;

        if (status != null && status) {
            success.call(params);

            markVoted(MistNodeActionHelper.getBizData(item), updateStrategy);

            refreshItem(item);
        } else {
            error.call(params);
        }
    }

    private static void markVoted(JSONObject biz, RequestParams2.UpdateStrategy updateStrategy) {

        try {
            // Sets canVote false at the top level of bizData; updateStrategy is not consulted
            // here.
            biz.put("canVote", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
