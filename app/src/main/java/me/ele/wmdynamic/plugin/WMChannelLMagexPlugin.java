/*
 * Turns a "selectCategoryCallback" call from WindVane web content into an in-process broadcast.
 * The params string is parsed as a JSON object and attached as the "params" extra of an intent
 * with action "WMChannelSelectCategoryNotification". LocalBroadcastManager then delivers it only
 * to receivers registered with it inside this app.
 */
package me.ele.wmdynamic.plugin;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;

import me.ele.log.LogUtil2;

public class WMChannelLMagexPlugin extends WVApiPlugin {

    public static final String TAG = "WMChannelLMagexJSBridge";

    @Override
    protected boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        try {
            // Empty or null params return false. Params that are not a JSON object make
            // parseObject throw, and the catch logs that and returns false.
            if ("selectCategoryCallback".equals(action) && !TextUtils.isEmpty(params)) {
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
                Intent intent = new Intent();
                intent.setAction("WMChannelSelectCategoryNotification");
                intent.putExtra("params", JSONObject.parseObject(params));
                localBroadcastManager.sendBroadcast(intent);
                return true;
            }
        } catch (Exception e) {
            LogUtil2.logError("wmdynamic", TAG, "execute action " + action + " error with params: " + params, e);
        }
        return false;
    }
}
