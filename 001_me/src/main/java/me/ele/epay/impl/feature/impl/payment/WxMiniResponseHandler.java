/*
 * Decides whether an incoming intent is a WeChat mini-program payment result and, if so, hands it
 * to WeixinPayApi. accepts returns true only when the "_launch_wxminiprogram_ext_msg" extra is
 * non-empty JSON with a "payStatus" key and handleIntent also returns true.
 */
package me.ele.epay.impl.feature.impl.payment;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.AppLog;
import me.ele.m.module.ModuleRegistration;
import me.ele.pay.thirdparty.WeixinPayApi;
import me.ele.service.intent2.IntentChecker;

@ModuleRegistration(moduleClass = IntentChecker.class)
public class WxMiniResponseHandler implements IntentChecker{

    private static transient IpChange $ipChange;

    /**
     * extraMsg 为 json，含 payStatus 字段时交给微信支付处理
     */
    @Override
    public boolean accepts(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "16983")) {
            return (Boolean) $ipChange.ipc$dispatch("16983", new Object[]{this, intent});
        }
        if (intent == null) {
            return false;
        }
        String wxMiniResponseExtraMsg = intent.getStringExtra("_launch_wxminiprogram_ext_msg");
        AppLog.error("me.ele.hd","--wxMiniResponseExtraMsg-->" + wxMiniResponseExtraMsg);
        // A null or empty extra means the intent is not a mini-program payment response.
        if (TextUtils.isEmpty(wxMiniResponseExtraMsg)) {
            return false;
        }

        // Any exception here, such as unparsable text, is printed and the method falls through to
        // false.
        try {
            JSONObject extraMsg = JSON.parseObject(wxMiniResponseExtraMsg);
            if (extraMsg.containsKey("payStatus")){
                AppLog.error("me.ele.hd","--handleIntent-->" + extraMsg.getString("payStatus"));
                return WeixinPayApi.getInstance().handleIntent(intent);
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
