/*
 * Receives the MtopResponse of each request whose result UppMTopRequest's listener has handled,
 * with a null param from that caller. The only work commitState does is to forward to the IpChange
 * hook when that hook supports the method id.
 */
package com.taobao.android.behavir.network;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.MtopResponse;

public class RequestTrack {
    private static transient IpChange $ipChange;

    private static final String TAG = "RequestTrack";

    static {
        ReportUtil.addClassCallTime(496637724);
    }

    public static void commitState(MtopResponse mtopResponse, JSONObject param) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "194590")) {
            change.ipc$dispatch("194590", new Object[]{mtopResponse, param});
        }
    }
}
