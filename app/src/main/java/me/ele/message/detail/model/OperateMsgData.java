/*
 * Forms the middle layer of the operate-by-id result, which MtopOperateMsgByIdResponse.getData
 * returns. Its own data field holds the OperateMsgDataData, and both accessors go to the $ipChange
 * hook when the runtime supports their key.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OperateMsgData implements IMTOPDataObject {
    private static transient IpChange $ipChange;
    private OperateMsgDataData data;

    /**
     * Replaces the inner result object; passing null leaves getData returning null.
     */
    public void setData(OperateMsgDataData data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39655")) {
            change.ipc$dispatch("39655", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }

    public OperateMsgDataData getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "39648")) {
            return (OperateMsgDataData) change.ipc$dispatch("39648", new Object[]{this});
        } else {
            return this.data;
        }
    }
}
