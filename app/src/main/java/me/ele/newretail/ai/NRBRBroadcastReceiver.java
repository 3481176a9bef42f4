/*
 * Turns behavior-rule broadcasts into rule handling. It accepts only the notify action, reads a
 * fastjson JSONObject from the "data" extra and requires statusCode "200". It then asks
 * RuleFactory for the rule named by eventData's ruleId and runs it. Any exception along the way,
 * including one thrown inside the rule, is printed and swallowed, so onReceive never propagates
 * it.
 */
package me.ele.newretail.ai;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class NRBRBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NRBRBroadcastReceiver";
    /** Behavir 规则触发通知的 Action **/
    private static final String NOTIFY_ACTION = "com.taobao.android.behavir.notify";
    /** 规则ID **/
    private static final String KEY_RULE_ID = "ruleId";
    /** 规则触发原始数据 **/
    private static final String KEY_EVENT_DATA = "eventData";
    /** 状态码 **/
    private static final String KEY_STATUS_CODE = "statusCode";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), NOTIFY_ACTION)) {
            try {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Object o = bundle.get("data");
                    // The extra must already be a fastjson JSONObject instance; a string or any
                    // other form is ignored.
                    if (o instanceof JSONObject) {
                        JSONObject data = (JSONObject) o;
                        // Any other status code, or a missing one, drops the event silently.
                        if ("200".equals(data.getString(KEY_STATUS_CODE))) {
                            JSONObject eventData = data.getJSONObject(KEY_EVENT_DATA);
                            if (eventData != null) {
                                BehaviorRule behaviorRule = RuleFactory.getRule(eventData.getString(KEY_RULE_ID));
                                if (behaviorRule != null) {
                                    behaviorRule.handleEvent(eventData);
                                }
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
