/*
 * Exposes a WindVane JavaScript bridge plugin under NAME whose one handled action, closePage,
 * answers the page's callback with success and then dismisses the current LMagexPopup. register()
 * adds the plugin to WVPluginManager; any other action returns false.
 */
package me.ele.component.pops2.ui.lmagex;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.AppLogger;

public class JSApi extends WVApiPlugin {

    public static final String NAME = "LocalPops";
    private static final String TAG = "JSApi";
    private static final AtomicBoolean REGISTER = new AtomicBoolean();

    public static void register() {
        // compareAndSet lets only the first caller register, so repeated or concurrent calls never
        // add the plugin twice.
        if (REGISTER.compareAndSet(false, true)) {
            WVPluginManager.registerPlugin(NAME, JSApi.class);
        }
    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        AppLogger.logInfoFormat(TAG, "action: %s, callback: %s", action, callback);
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        switch (action) {
            case "closePage":
                closePage(params, callback);
                return true;

            default:
                return false;
        }
    }

    private void closePage(String params, WVCallBackContext callback) {
        // Success is sent before the popup lookup, so the page gets its reply even when no popup
        // instance exists.
        if (callback != null) {
            callback.success(new WVResult());
        }

        LMagexPopup popup = LMagexPopup.getInstance();
        if (popup != null) {
            popup.dismiss2();
        }
    }

}
