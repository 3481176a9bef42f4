/*
 * Answers every action, whatever its name, with success and returns true; it skips the reply only
 * when the callback is null.
 */
package me.ele.warlock.o2okb.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class AuthJSBridge extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        if (callback != null) {
            callback.success();
        }
        return true;
    }
}
