/*
 * Plain holder for one parsed trace object: the all item used as a fallback, the click and
 * exposure items, and the spm value and utparam map read when building URLs. fromJson binds a
 * fastjson object to these public fields and returns null for null input.
 */
package com.taobao.android.searchbaseframe.unitrace;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@Keep
public class UniTraceBean {
    private static transient IpChange $ipChange;
    public UniTraceItem all;
    public UniTraceItem clk;
    public UniTraceItem exp;
    public String spm;
    public Map<String, String> utparam;

    public static UniTraceBean fromJson(JSONObject jsonObject) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119943")) {
            return (UniTraceBean) change.ipc$dispatch("119943", new Object[]{jsonObject});
        } else if (jsonObject == null) {
            return null;
        } else {
            return JSON.toJavaObject(jsonObject, UniTraceBean.class);
        }
    }
}
