/*
 * Serves toolbar layout values to WindVane JS bridge callers. execute answers only the action
 * "getAppMultitabHeaderConfig": it takes ToolbarConfigManager's JSON and returns each value both
 * as a top-level result field and nested under "content". Any other action, including an empty or
 * null one, returns false.
 */
package me.ele.globalnavibar.api;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@Keep
public class GNBToolbarPlugin extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98902")) {
            return (Boolean) ipChange.ipc$dispatch("98902", new Object[]{this, action, params, callback});
        }

        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // match starts at the sentinel 65535 and becomes 0 only when the hash matches and equals
        // then confirms it; the hash test is just a cheap prefilter.
        char match = 65535;
        if (action.hashCode() == -193167978 && action.equals("getAppMultitabHeaderConfig")) {
            match = 0;
        }
        if (match != 0) {
            return false;
        }

        JSONObject json = ToolbarConfigManager.getInstance().toJson();
        WVResult result = new WVResult();
        // Reading the config here may trigger the manager's one-time remote load on the bridge
        // thread.
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            result.addData(entry.getKey(), entry.getValue());
        }
        result.addData("content", json);
        // With a null callback the result is dropped, but true is still returned.
        if (callback != null) {
            callback.success(result);
        }
        return true;
    }
}
