/*
 * Holds the parsed response to the read-status update call. It overrides BaseOutDo's getData to
 * return a typed MtopAlscNotifyUpdateAccountReadStatusByIdResponseData, and a setter fills that
 * payload in.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlscNotifyUpdateAccountReadStatusByIdResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * getData returns this field unchanged, so it reads null until setData assigns a payload.
     */
    private MtopAlscNotifyUpdateAccountReadStatusByIdResponseData data;

    static {
        ReportUtil.addClassCallTime(1722952831);
    }

    /**
     * The covariant return type narrows the inherited getData, letting callers read the payload
     * without a cast; a registered replacement for id 44453 takes precedence.
     */
    @Override
    public MtopAlscNotifyUpdateAccountReadStatusByIdResponseData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44453")) {
            return (MtopAlscNotifyUpdateAccountReadStatusByIdResponseData) ipChange.ipc$dispatch("44453",
                    new Object[]{this});
        }
        return data;
    }

    public void setData(MtopAlscNotifyUpdateAccountReadStatusByIdResponseData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44468")) {
            ipChange.ipc$dispatch("44468", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
