/*
 * Checks incoming intents for a result returned from a WeChat mini program and registers itself as
 * an IntentChecker module. canHandle reads the extra message string and parses it as JSON. It
 * hands the intent to WeixinPayHandler.handleIntent only when the JSON has a "payStatus" key and
 * returns that handler's result. In every other case it returns false: a null intent, an empty
 * message, a missing key, or any exception thrown while parsing or handling.
 */
package me.ele.epay.impl.feature.impl.balance;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.log.LogUtil2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.pay.thirdparty.WeixinPayHandler;
import me.ele.service.intent2.IntentChecker;

@ModuleRegistration(type = IntentChecker.class)
public class WxMiniPayIntentHandler implements IntentChecker {
    @Override
    public boolean canHandle(Intent intent) {
        if (intent == null) return false;
        String wxMiniResponseExtraMsg = intent.getStringExtra("_launch_wxminiprogram_ext_msg"); //拉起小程序回传额外参数
        LogUtil2.error("me.ele.hd", "--wxMiniResponseExtraMsg-->" + wxMiniResponseExtraMsg);
        if (TextUtils.isEmpty(wxMiniResponseExtraMsg)) {
            return false;
        }
        try {
            JSONObject jsonObject = JSON.parseObject(wxMiniResponseExtraMsg);
            // For example, the message {"payStatus":"success"} is forwarded, while
            // {"status":"success"} returns false without the handler ever seeing the intent.
            if (jsonObject.containsKey("payStatus")) {
                LogUtil2.error("me.ele.hd", "--handleIntent-->" + jsonObject.getString("payStatus"));
                return WeixinPayHandler.getInstance().handleIntent(intent);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
