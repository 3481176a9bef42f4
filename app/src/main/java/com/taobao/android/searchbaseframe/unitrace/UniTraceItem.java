/*
 * Tracking data for one event kind: arg1 and logkey name the two UT hits, while args and gokey
 * hold their parameters, each of which may carry a nested utLogMap object. fromJson binds a
 * fastjson object to these fields and returns null for null input.
 */
package com.taobao.android.searchbaseframe.unitrace;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@Keep
public class UniTraceItem {
    private static transient IpChange $ipChange;
    public String arg1;
    public Map<String, Object> args;
    public Map<String, Object> gokey;
    public String logkey;

    public static UniTraceItem fromJson(JSONObject jsonObject) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119945")) {
            return (UniTraceItem) change.ipc$dispatch("119945", new Object[]{jsonObject});
        } else if (jsonObject == null) {
            return null;
        } else {
            return jsonObject.toJavaObject(UniTraceItem.class);
        }
    }
}
