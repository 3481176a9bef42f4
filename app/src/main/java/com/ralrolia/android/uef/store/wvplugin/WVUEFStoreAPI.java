/*
 * Exposes a WindVane bridge action that lets page script read stored history records. For the
 * getRecords action it parses the JSON params, requires both limit and expiredTime, fetches
 * records from UEFStore and returns them as JSON through the callback. Missing keys yield an
 * HY_PARAM_ERR error result instead. Any throwable is logged under the UEFStore tag rather than
 * propagated, and other action names are ignored.
 */
package com.ralrolia.android.uef.store.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.uef.store.HistoryStore;
import com.ralrolia.android.uef.store.UEFStore;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class WVUEFStoreAPI extends WVApiPlugin {
    private static transient IpChange $ipChange;

    public WVUEFStoreAPI() {
    }

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callbackContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "93209")) {
            return (Boolean) ipChange.ipc$dispatch("93209", new Object[]{this, action, params, callbackContext});
        }
        try {
            if ("getRecords".equals(action)) {
                final WVResult result = new WVResult();
                // A params string that is not valid JSON throws here, so the catch below logs it
                // and the callback receives neither success nor error.
                JSONObject paramsJson = JSON.parseObject(params);
                if (paramsJson.containsKey("limit") && paramsJson.containsKey("expiredTime")) {
                    int limit = paramsJson.getIntValue("limit");
                    long expiredTime = paramsJson.getLongValue("expiredTime");
                    // Argument order is expiredTime first, then limit, the reverse of the key
                    // check above.
                    List<HistoryStore> records = UEFStore.getRecords(expiredTime, limit);
                    result.addData("result", "success");
                    result.addData("data", JSON.toJSON(records));
                    callbackContext.success(result);
                } else {
                    // 参数错误、返回 error
                    result.addData("result", "fail");
                    result.setResult("HY_PARAM_ERR");
                    callbackContext.error(result);
                }
            }
        } catch (Throwable e) {
            SpmLogCator.handleThrowable("UEFStore", e);
        }
        // Reached on every path that is not dispatched, so even a handled getRecords call reports
        // false to the plugin framework.
        return false;
    }

}
