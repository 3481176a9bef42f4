/*
 * Answers the "H5SecParam" bridge action from web pages. It reads a token from the JSON params and
 * asks Paganini for a map of security parameters for that token. Each entry is copied into a
 * WVResult, and the action reports success even when the map is null or the lookup throws, so the
 * page then gets empty data; other actions return false.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.component.webcontainer.util.JsonParams;
import me.ele.paganini.Paganini;

public class ELMPaganini extends WVApiPlugin {
    public static final String WV_PLUGIN_NAME = "paganini";
    private static transient IpChange $ipChange;

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        // When a patch for this method is registered, the call is handed to it with the same
        // arguments and its Boolean result is returned.
        if (AndroidInstantRuntime.support(ipChange, "66444")) {
            return ((Boolean) ipChange.ipc$dispatch("66444", new Object[]{this, action, params, callback})).booleanValue();
        } else if (TextUtils.equals(action, "H5SecParam")) {
            String token = JsonParams.getValue(JsonParams.parseParams(params), "token");
            WVResult result = new WVResult();
            try {
                Map<String, String> h5SecParam = Paganini.getInstance(BaseApplication.get()).H5SecParam(token);
                if (h5SecParam != null) {
                    for (Map.Entry<String, String> entry : h5SecParam.entrySet()) {
                        if (entry != null) {
                            // String.valueOf turns a null value into the text "null" instead of
                            // failing.
                            result.addData(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Also reached after a caught exception, with whatever entries were added before it.
            callback.success(result);
            return true;
        } else {
            return false;
        }
    }
}
