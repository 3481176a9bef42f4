/*
 * Handles taps on chat messages. Type 9 messages hold call details: they are checked for a phone
 * number and age, then sent to the dial route. Any other type opens the message's "url" parameter
 * through the scheme dispatcher, and the tap is ignored when the map or the URL is missing.
 */
package me.ele.im.core.setting;

import android.content.Context;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.im.ImLogTracker;
import me.ele.im.switches.ImJsonUtils;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Router;
import me.ele.router.UrlRouter;

public class MessageClickCallback implements EIMMsgCallback {
    @Override
    public void onMsgClick(Context context, int msgType, Map<String, String> msgParamsMap) {
        if (msgType == 9) {
            String orderId = msgParamsMap.get("orderId");
            String calledRole = msgParamsMap.get("calledRole");
            String calledPhone = msgParamsMap.get("calledPhone");
            String isAnonymous = msgParamsMap.get("isAnonymous");
            String phone = msgParamsMap.get("phone");
            String buyerPhone = msgParamsMap.get("buyerPhone");
            // A missing or unparseable createTime falls back to the current time, so such a
            // message counts as brand new and passes the age check below.
            long createTime = ImJsonUtils.parseLongOrDefault(msgParamsMap.get("createTime"), System.currentTimeMillis());


            // A call is refused when there is no called phone or the message is at least 20 days
            // old (1000*60*60*24*20 = 1,728,000,000 ms, which still fits in an int). Both cases
            // show the same toast and log an error.
            if (StringUtils2.isEmpty(calledPhone)) {
                NaiveToast.makeText("暂时无法联系对方，请稍候再试", 1500).show();
                ImLogTracker.reportError("IMPhone", "PRO_IM_SDK_SETTING_REMIND_MSG", "-1", "没有任何电话信息，不能获取电话", null);
            } else if (System.currentTimeMillis() - createTime >= 1000 * 60 * 60 * 24 * 20) {
                // older than 20 days
                NaiveToast.makeText("暂时无法联系对方，请稍候再试", 1500).show();
                ImLogTracker.reportError("IMPhone", "PRO_IM_SDK_SETTING_REMIND_MSG", "-1", "订单超过三个月", null);
            } else {
                // The called party is marked as a shop when calledRole is "30" and as anonymous
                // when isAnonymous is "1". The owner phone uses buyerPhone when it is non-empty
                // and otherwise falls back to phone.
                UrlRouter.from(context, "eleme://dial")
                    .putParam("order_id", orderId)
                    .putParam("phone", calledPhone)
                    .putParam("is_shop", "30".equals(calledRole))
                    .putParam("is_ninja", "1".equals(isAnonymous))
                    .putParam("owner_phone", StringUtils2.isNotEmpty(buyerPhone) ? buyerPhone : phone)
                    .getOrigin();
            }
        } else {
            // Any type other than 9 needs both a map and a non-empty url, or the tap does nothing.
            if (msgParamsMap == null) {
                return;
            }
            String url = msgParamsMap.get("url");
            if (StringUtils2.isEmpty(url)) {
                return;
            }
            SchemeDispatcher.dispatchUrl(context, url);
        }
    }
}
