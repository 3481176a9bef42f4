/*
 * Wraps the data payload of a read-data MTOP response as a serializable BaseOutDo. getData
 * overrides the base method with the narrower ReadDataResponseData return type, and both accessors
 * can be taken over by the shared $ipChange hook.
 */
package com.tmall.android.dai.internal.datachannel;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class ReadDataResponse extends BaseOutDo implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * Null until setData is called.
     */
    private com.tmall.android.dai.internal.datachannel.ReadDataResponseData data;

    static {
        ReportUtil.addClassCallTime(-1944415759);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * Returns the payload as ReadDataResponseData, so callers need no cast.
     */
    @Override
    public com.tmall.android.dai.internal.datachannel.ReadDataResponseData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164406")) {
            return (com.tmall.android.dai.internal.datachannel.ReadDataResponseData) ipChange.ipc$dispatch("164406", new Object[]{this});
        }
        return data;
    }

    public void setData(com.tmall.android.dai.internal.datachannel.ReadDataResponseData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "164411")) {
            ipChange.ipc$dispatch("164411", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

}
