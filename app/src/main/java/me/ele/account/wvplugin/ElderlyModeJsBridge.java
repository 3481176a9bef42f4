/*
 * Lets web pages, through the WindVane JS bridge, read and toggle the app's elderly-mode setting
 * held by the SettingsController fetched from BaseApplication. execute logs each call, then
 * dispatches on the normalized action name. Only the mode query replies through the callback
 * context.
 */
package me.ele.account.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;
import me.ele.service.address.SettingsController;

public class ElderlyModeJsBridge extends WVApiPlugin {

    private static final String TAG = "ElderlyModeJsBridge";
    private static final String MODULE = "account";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        final String aAction = StringUtils2.normalize(action);
        LogUtil2.log(MODULE, TAG, 4, "action==" + aAction + ",params==" + params);
        // Returning false for any unrecognised action tells WindVane this plugin did not handle
        // it.
        switch (aAction) {
            case "getElderMode":
                getElderMode(callbackContext);
                return true;
            // The enable and disable branches return true without calling callbackContext, so the
            // page gets no success or error reply.
            case "enableElderlyMode":
                enableElderlyMode();
                return true;
            case "disableElderlyMode":
                disableElderlyMode();
                return true;
            default:
                return false;
        }
    }

    private void getElderMode(WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        // Sent as a number: true gives 1, false gives 0.
        result.addData("mode", BaseApplication.getInstance(SettingsController.class).isElderlyMode() ? 1 : 0);
        callbackContext.success(result);
    }

    // SettingsController.apply() turns the elderly mode on, reset() turns it off.
    private void enableElderlyMode() {
        BaseApplication.getInstance(SettingsController.class).apply();
    }

    private void disableElderlyMode() {
        BaseApplication.getInstance(SettingsController.class).reset();
    }

}
