/*
 * WindVane bridge plugin that forwards the request and send actions, with their raw JSON string,
 * to WopcMtopManager.request, wrapping the WindVane callback in WopcMtopWVCallBack; any other
 * action returns false without calling back.
 */
package com.taobao.wopccore.wopcsdk.h5.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import com.taobao.wopccore.manager.WopcMtopManager;
import com.taobao.wopccore.manager.WopcMtopWVCallBack;

public class WopcMtopPlugin extends WVApiPlugin {
    //组件名称常量
    public static final String WV_API_NAME = "WopcMtopPlugin";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        boolean result = false;
        if ("request".equals(action) || "send".equals(action)) {
            WopcMtopManager.request(params, new WopcMtopWVCallBack(callback));
            result = true;
        }
        return result;
    }
}
