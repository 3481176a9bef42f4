/*
 * Wraps the result of the operate-by-id call. Its data field holds an OperateMsgData, which in
 * turn holds the OperateMsgDataData with the outcome flag and description.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopOperateMsgByIdResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    private OperateMsgData data;

    /**
     * The covariant override returns OperateMsgData, so callers can go one level deeper with
     * getData() without a cast.
     */
    @Override
    public OperateMsgData getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39619")) {
            return (OperateMsgData) change.ipc$dispatch("39619", new Object[]{this});
        } else {
            return this.data;
        }
    }

    public void setData(OperateMsgData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39626")) {
            change.ipc$dispatch("39626", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
