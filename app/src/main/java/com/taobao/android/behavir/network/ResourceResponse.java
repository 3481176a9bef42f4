/*
 * Output type passed to startRequest by UppMTopRequest; the listener casts the parsed output
 * object to this class and hands getData's JSON to callback.success. data is null until something
 * sets it, and in that case success receives null.
 */
package com.taobao.android.behavir.network;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class ResourceResponse extends BaseOutDo implements Serializable {
    private static transient IpChange $ipChange;

    public JSONObject data;

    static {
        ReportUtil.addClassCallTime(-1408858737);
        ReportUtil.addClassCallTime(1028243835);
    }

    @Override
    public JSONObject getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194596")) {
            return (JSONObject) change.ipc$dispatch("194596", new Object[]{this});
        }

        return data;
    }
}
