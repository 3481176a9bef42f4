/*
 * Handles clicks on IM messages. Type 9 builds a dial request for the order from the extras,
 * unless no called number is present or the message is 20 days old or more; those cases show a
 * toast and are logged. Any other type dispatches the extras' "url" through SchemeDispatcher.
 */
package me.ele.im.core.setting;

import android.content.Context;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.im.IMLogTracker;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.util.ImUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Request2;

public class MsgClickHandler implements EIMMsgCallback {

    @Override
    public void onMsgClick(Context context, int msgType, Map<String, String> ext) {
        if (msgType == 9) {
            String orderId = ext.get("orderId");// 订单号
            // Only "30" marks the callee as a shop in the dial request.
            String calledRole = ext.get("calledRole");// 被呼叫人类型
            String calledPhone = ext.get("calledPhone");// 被叫号码
            // Only "1" sets is_ninja in the dial request.
            String isAnonymous = ext.get("isAnonymous");
            // Used as owner_phone only when buyerPhone is empty.
            String phone = ext.get("phone");
            String buyerPhone = ext.get("buyerPhone");

            // With the current time as the default, a message that falls back to it passes the age
            // check below.
            long createTime = ImUtils.parseLongOrDefault(ext.get("createTime"), System.currentTimeMillis());

            if (StringUtils2.isEmpty(calledPhone)) {
                NaiveToast.makeText("暂时无法联系对方，请稍候再试", 1500).show();
                IMLogTracker.logWithStack("IMPhone", "PRO_IM_SDK_SETTING_REMIND_MSG", "-1", "没有任何电话信息，不能获取电话", null);
            } else if (System.currentTimeMillis() - createTime >= 20 * 24 * 60 * 60 * 1000L) {
                // Reached when the message is at least 20 days old: 20 * 24 * 60 * 60 * 1000 =
                // 1,728,000,000 ms.
                NaiveToast.makeText("暂时无法联系对方，请稍候再试", 1500).show();
                IMLogTracker.logWithStack("IMPhone", "PRO_IM_SDK_SETTING_REMIND_MSG", "-1", "订单超过三个月", null);
            } else {
                //跳转拨打电话
                Request2.builder(context, "eleme://dial")
                        .put("order_id", orderId)
                        .put("phone", calledPhone)
                        .put("is_shop", Boolean.valueOf("30".equals(calledRole)))
                        .put("is_ninja", Boolean.valueOf("1".equals(isAnonymous)))
                        .put("owner_phone", StringUtils2.isNotEmpty(buyerPhone) ? buyerPhone : phone)
                        .getOptions();
            }
        } else {
            // Messages other than type 9 do nothing without extras or a non-empty url.
            if (ext == null) return;

            String url = ext.get("url");

            if (StringUtils2.isEmpty(url)) return;

            SchemeDispatcher.dispatch(context, url);
        }
    }
}
