/*
 * Exposes a WindVane JS bridge action, "updateExperis", that passes a list of experis entries from
 * a web page to ABTMonitor. execute matches the action name and hands the raw JSON params to
 * updateExperis. updateExperis does its work on a ThreadFactory task: it filters the entries, then
 * reports failure or success through the callback. Each method first checks $ipChange and, when it
 * supports that method's ID, forwards the whole call there instead.
 */
package com.ralrolia.android.abtest.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.abtest.ABTMonitor;
import com.ralrolia.android.econfig.ThreadFactory;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WVEConfigWebAPI extends WVApiPlugin {
    private static transient IpChange $ipChange;

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        IpChange change = $ipChange;
        // When $ipChange supports this ID, the call and its Boolean result go there; the body
        // below runs only otherwise.
        if (AndroidInstantRuntime.support(change, "88570")) {
            return ((Boolean) change.ipc$dispatch("88570", new Object[]{this, action, params, callback})).booleanValue();
        }
        WVResult result = new WVResult();
        // Only scheduling is inside this try: parsing happens later on the ThreadFactory task, so
        // exceptions thrown there never reach this catch.
        try {
            if ("updateExperis".equals(action)) {
                updateExperis(result, params, callback);
                return true;
            }
        } catch (Throwable e) {
            result.addData("message", "params error");
            result.addData("status", "FAIL");
            result.setResult("HY_PARAM_ERR");
            callback.error(result);
        }
        // Unrecognised actions return false with no callback; a throw while scheduling also ends
        // here, after the catch has sent the error.
        return false;
    }

    private void updateExperis(final WVResult result, final String params, final WVCallBackContext callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "88587")) {
            change.ipc$dispatch("88587", new Object[]{this, result, params, callback});
        } else {
            // Each path through run that completes answers the callback once, from the worker
            // thread.
            ThreadFactory.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "88551")) {
                        change.ipc$dispatch("88551", new Object[]{this});
                    } else {
                        JSONObject multiExInfo = JSON.parseObject(params);
                        JSONArray experis = new JSONArray();
                        JSONArray arr = multiExInfo.getJSONArray("experis");
                        if (arr != null && !arr.isEmpty()) {
                            for (int i = 0; i < arr.size(); i++) {
                                String rawExInfo = arr.getString(i);
                                // only entries of the form "<a>_<b>" are accepted
                                if (StringUtils.isNotBlank(rawExInfo) && rawExInfo.split("_").length == 2) {
                                    experis.add(rawExInfo);
                                }
                            }
                        }
                        // Covers a missing or empty "experis" array as well as one whose entries
                        // were all filtered out.
                        if (experis.isEmpty()) {
                            result.addData("message", "no valid experis found");
                            result.addData("status", "FAIL");
                            result.setResult("HY_PARAM_ERR");
                            callback.error(result);
                            return;
                        }
                        ABTMonitor.inst.updateExperisByWeb(experis);
                        result.addData("data", ABTMonitor.inst.getExperiInfo(null));
                        result.addData("status", "SUCCESS");
                        result.setResult("HY_SUCCESS");
                        callback.success(result);
                    }
                }
            });
        }
    }
}
