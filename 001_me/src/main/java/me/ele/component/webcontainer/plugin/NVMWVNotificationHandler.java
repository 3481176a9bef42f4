/*
 * Lets pages ask whether system notifications are enabled ("isNotificationEnabled") and open the
 * push guide screen ("jumpToSystemSetting"). Both actions return true even when they fail, and
 * report the failure through callback.error.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.tao.log.TLog;

import me.ele.message.ui.PushMessageGuideActivity;
import me.ele.message.util.MessageCenterUtils2;

public class NVMWVNotificationHandler extends WVApiPlugin {

    private static final String TAG = "NVMWVNotificationHandler";

    public NVMWVNotificationHandler() {
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("isNotificationEnabled".equals(action)) {
            try {
                WVResult result = new WVResult();
                // Sent as 1 or 0 under "enable" rather than as a boolean.
                result.addData("enable", MessageCenterUtils2.isNotificationEnabled(this.getContext()) ? 1 : 0);
                callback.success(result);
                TLog.logi("WebContainer", TAG, "call isNotificationEnabled success");
            } catch (Throwable e) {
                // Any Throwable, including one thrown by callback.success, is logged and reported
                // as a plain error.
                TLog.loge("WebContainer", TAG, "isNotificationEnabled error", e);
                callback.error();
            }
            return true;

        } else if ("jumpToSystemSetting".equals(action)) {
            try {
                PushMessageGuideActivity.launch(getContext(), 3);
                callback.success(new WVResult());
                TLog.logi("WebContainer", TAG, "call jumpToSystemSetting success");
            } catch (Throwable e) {
                TLog.loge("WebContainer", TAG, "jumpToSystemSetting error", e);
                callback.error();
            }
            return true;
        }
        return false;
    }
}
