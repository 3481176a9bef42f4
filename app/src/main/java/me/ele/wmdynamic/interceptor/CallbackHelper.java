/*
 * Builds the result object that every module here sends back through a MUSCallback. It holds a
 * "result" status of "success" or "failed" and an optional "data" value.
 */
package me.ele.wmdynamic.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.bridge.MUSCallback;

public class CallbackHelper {
    private static transient IpChange $ipChange;

    public static JSONObject buildResult(String status, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146314")) {
            return (JSONObject) ipChange.ipc$dispatch("146314", new Object[]{status, data});
        }
        JSONObject json = new JSONObject();
        // Null fields are left out, so success(null, cb) sends {"result":"success"} and a cache
        // miss sends {"result":"failed"}.
        if (status != null) {
            json.put("result", status);
        }
        if (data != null) {
            json.put("data", data);
        }
        return json;
    }

    public static void invoke(String status, Object data, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146334")) {
            ipChange.ipc$dispatch("146334", new Object[]{status, data, callback});
        } else if (callback != null) {
            callback.invoke(buildResult(status, data));
        }
    }

    public static void success(Object data, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146485")) {
            ipChange.ipc$dispatch("146485", new Object[]{data, callback});
            return;
        }
        invoke("success", data, callback);
    }

    public static void failed(Object data, MUSCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "146304")) {
            ipChange.ipc$dispatch("146304", new Object[]{data, callback});
            return;
        }
        invoke("failed", data, callback);
    }
}
