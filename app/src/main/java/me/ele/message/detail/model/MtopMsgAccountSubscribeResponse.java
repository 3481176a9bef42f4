/*
 * Wraps the result of the subscribe call by holding its payload in one data field typed as
 * MsgAccountSubscribeData. Both accessors hand the call to the shared $ipChange hook when the
 * runtime supports their key, and otherwise touch the field.
 */
package me.ele.message.detail.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class MtopMsgAccountSubscribeResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    private MsgAccountSubscribeData data;

    /**
     * The override narrows the return type covariantly, so callers read the payload without a
     * cast.
     */
    @Override
    public MsgAccountSubscribeData getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39604")) {
            return (MsgAccountSubscribeData) change.ipc$dispatch("39604", new Object[]{this});
        } else {
            return this.data;
        }
    }

    public void setData(MsgAccountSubscribeData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39610")) {
            change.ipc$dispatch("39610", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

}
