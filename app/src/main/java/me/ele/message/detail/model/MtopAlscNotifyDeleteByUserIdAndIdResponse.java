/*
 * Wraps a response payload by extending the SDK's BaseOutDo. It overrides getData with the
 * narrower return type MtopAlscNotifyDeleteByUserIdAndIdResponseData, so callers get the payload
 * without a cast.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlscNotifyDeleteByUserIdAndIdResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * Null until setData assigns it. getData returns whatever was stored last, or the patched
     * result.
     */
    private MtopAlscNotifyDeleteByUserIdAndIdResponseData data;

    @Override
    public MtopAlscNotifyDeleteByUserIdAndIdResponseData getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39630")) {
            return (MtopAlscNotifyDeleteByUserIdAndIdResponseData) ipChange.ipc$dispatch("39630", new Object[]{this});
        }
        return this.data;
    }

    public void setData(MtopAlscNotifyDeleteByUserIdAndIdResponseData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39638")) {
            ipChange.ipc$dispatch("39638", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
