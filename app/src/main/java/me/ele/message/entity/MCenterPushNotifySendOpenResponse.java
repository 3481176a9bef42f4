/*
 * BaseOutDo subclass that stores a PushRedSendInfo payload in one field. Its getter and setter
 * forward to ipc$dispatch when $ipChange supports their key, and otherwise use the field.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterPushNotifySendOpenResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Narrows the inherited return type to PushRedSendInfo so callers skip a cast. It returns null
     * before setData is called.
     */
    @Override
    public PushRedSendInfo getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38751") ? (PushRedSendInfo) ipChange.ipc$dispatch("38751", new Object[]{this}) : this.data;
    }

    private PushRedSendInfo data;

    public void setData(PushRedSendInfo data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38756")) {
            ipChange.ipc$dispatch("38756", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
