/*
 * Handles WindVane bridge calls for one navigation action. A call whose action is exactly "back"
 * asks the navigator controller of the calling web view's app controller to go back, then reports
 * success or failure through the callback. Any other action, including an empty one, gets a
 * failure callback and a false return. Any exception is printed and also yields false.
 */
package me.ele.pha.shell.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;

import me.ele.pha.webview.PHAWVUCWebView;

public class PHAAliLocationJSBridge extends WVApiPlugin {
    public static final String TAG = "PHAAliLocationJSBridge";
    private static transient IpChange $ipChange;

    public PHAAliLocationJSBridge() {
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this method's key, the call and its
        // boolean result go to ipc$dispatch and the body below never runs; the other methods here
        // open with the same check.
        if (AndroidInstantRuntime.support(ipChange, "148862")) {
            return ((Boolean) ipChange.ipc$dispatch("148862", new Object[]{this, action, params, callback}))
                    .booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(action)) {
                PHASDK.adapter().getLogHandler().logi(TAG, "PHAAliLocationJSBridge action:" + action + " params:" + params);
                String[] actionArr = action.split("\\.");
                // Splitting on dots means a dotted action such as "nav.back" yields two parts and
                // is rejected; only a one-part "back" is handled.
                if (actionArr.length == 1 && "back".equals(actionArr[0])) {
                    boolean result = PHAWVUCWebView.getAppController(callback.getWebview()).getNavigatorController().back();
                    if (result) {
                        callback.success(WVResult.RET_SUCCESS);
                    } else {
                        callback.error(WVResult.RET_FAIL);
                    }
                    // True is returned whether back() succeeded or not, since the callback has
                    // already carried the outcome.
                    return true;
                }
            }
            callback.error(WVResult.RET_FAIL);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
