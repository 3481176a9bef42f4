package me.ele.im.core.setting;

import android.content.Context;

import java.util.Map;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.im.ImLog;
import me.ele.im.uikit.message.callback.EIMMsgCallback;
import me.ele.im.util.ImJsonUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;

public class MsgClickCallback implements EIMMsgCallback {

    @Override
    public void onMsgClick(Context context, int type, Map<String, String> params) {
        if (type == 9) {
            String orderId = params.get("orderId");
            String calledRole = params.get("calledRole");
            String calledPhone = params.get("calledPhone");
            String isAnonymous = params.get("isAnonymous");
            String phone = params.get("phone");
            String buyerPhone = params.get("buyerPhone");
            // A missing or unparsable createTime falls back to now, so the age check below passes
            // for it.
            long createTime = ImJsonUtils.parseLongOrDefault(params.get("createTime"), System.currentTimeMillis());

            if (StringUtils2.isEmpty(calledPhone)) {
                NaiveToast.makeText("暂时无法联系对方，请稍候再试", 1500).show();
                ImLog.logWithError("IMPhone", "PRO_IM_SDK_SETTING_REMIND_MSG", "-1", "没有任何电话信息，不能获取电话", null);
                return;
            }

            // The limit is 20 days, 1,728,000,000 ms; the final 1000L makes the multiplication
            // finish in long arithmetic.
            if (System.currentTimeMillis() - createTime >= 20 * 24 * 60 * 60 * 1000L) {
                NaiveToast.makeText("暂时无法联系对方，请稍候再试", 1500).show();
                ImLog.logWithError("IMPhone", "PRO_IM_SDK_SETTING_REMIND_MSG", "-1", "订单超过三个月", null);
                return;
            }

            RouteRequest.newBuilder(context, "eleme://dial")
                    .putParam("order_id", orderId)
                    .putParam("phone", calledPhone)
                    .putParam("is_shop", "30".equals(calledRole))
                    .putParam("is_ninja", "1".equals(isAnonymous))
                    .putParam("owner_phone", StringUtils2.isNotEmpty(buyerPhone) ? buyerPhone : phone).dispatch();
            return;
        }

        // Other types need a url in params; a null map or empty url does nothing.
        if (params == null) return;
        String url = params.get("url");

        if(StringUtils2.isEmpty(url)) return;
        SchemeDispatcher.dispatchUrl(context, url);
    }
}
