/*
 * Answers every action with an error and returns true, so each call counts as handled and reported
 * as failed.
 */
package me.ele.warlock.o2okb.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

public class SelectedCityJSBridge extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        callback.error();
        return true;
    }
}
