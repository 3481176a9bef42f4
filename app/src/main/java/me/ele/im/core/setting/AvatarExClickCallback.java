/*
 * Handles an extended avatar tap whose payload string either marks a rider or shop click in JSON
 * or is itself a URL. A rider click with both ids fetches the rider's jump URL through
 * FetchRiderUrlLoader and dispatches it from the success callback. Failing that, a shop click
 * fetches the shop URL through FetchShopUrlLoader, dispatches it and logs a click event. Any other
 * payload, including text that is not JSON, is dispatched unchanged as a URL.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.im.ImLog;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.uikit.EIMAvatarExCallback;
import me.ele.naivetoast.NaiveToast;

public class AvatarExClickCallback implements EIMAvatarExCallback {


    @Override
    public void onClick(Context context, String data) {
        if (TextUtils.isEmpty(data) || context == null) {
            return;
        }
        // Skip scheme if riderJump type.
        Pair<String, String> riderOrderIdAndRiderId = parseRiderJump(data);
        String shopId = parseShopId(data);

        // riderClick true with a missing order or rider id skips the rider branch, so the payload
        // falls to the shop check and then to raw URL dispatch.
        if (riderOrderIdAndRiderId != null && !TextUtils.isEmpty(riderOrderIdAndRiderId.first)
                && !TextUtils.isEmpty(riderOrderIdAndRiderId.second)) {
            new FetchRiderUrlLoader().loadData(context, riderOrderIdAndRiderId.first,
                    riderOrderIdAndRiderId.second, new ResultCallback<FetchRiderUrlLoader.RiderJumpUrlData>() {
                        @Override
                        public void onSuccess(FetchRiderUrlLoader.RiderJumpUrlData data) {
                            if (data != null && !TextUtils.isEmpty(data.actionUrl)) {
                                SchemeDispatcher.dispatchUrl(context, data.actionUrl);
                            }
                        }

                        @Override
                        public void onFailure(int code, String msg) {

                        }
                    });

        } else if (shopId != null && !TextUtils.isEmpty(shopId)) {
            new FetchShopUrlLoader().loadData(context, shopId, new ResultCallback<String>() {
                @Override
                public void onSuccess(String url) {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        SchemeDispatcher.dispatchUrl(context, url);
                    }
                }

                @Override
                public void onFailure(int code, String data) {
                    NaiveToast.makeText(context, "进店失败，稍后再试", 1500).cancel();
                }
            });

            // Logged as soon as the shop request is issued, whatever its outcome.
            ImLog.trackClickSpm("IM", "Click_Napos_Avatar", "a2ogi.bx24059.cx232492.dx351516", new HashMap<>());

        } else {
            SchemeDispatcher.dispatchUrl(context, data);
        }

    }

    /**
     * Parses the order id and rider id when the data marks a rider click.
     *
     * @return the (orderId, riderId) pair, or null if the data is no rider click or cannot be parsed
     */
    private Pair<String, String> parseRiderJump(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject data = JSONObject.parseObject(jsonStr);

            if (data == null) {
                return null;
            }

            String riderJump = data.getString("riderClick");
            // getString turns a JSON boolean into text, so both true and "true" pass.
            if (!"true".equals(riderJump)) {
                return null;
            }

            String orderId = data.getString("orderId");    //订单id
            String riderId = data.getString("riderId");    //骑手id

            return new Pair<>(orderId, riderId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses the shop id, without its first two characters, when the data marks a shop click.
     *
     * @return the shop id, or null if the data is no shop click or cannot be parsed
     */
    private String parseShopId(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            JSONObject data = JSONObject.parseObject(jsonStr);

            if (data == null) {
                return null;
            }

            String riderJump = data.getString("shopClick");
            if (!"true".equals(riderJump)) {
                return null;
            }

            // Drops the first two characters, for example "E12345" gives "12345"; a missing shopId
            // or one shorter than two characters throws, and the catch below returns null.
            String shopId = data.getString("shopId").substring(2);

            return shopId;
        } catch (Exception e) {
            return null;
        }
    }
}
