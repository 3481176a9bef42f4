/*
 * MTOP response holder whose payload is a PushNotifyRedInfo kept in one field. Its getter and
 * setter try the $ipChange dispatch before using the field.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterPushNotifyRedResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Covariant override of the BaseOutDo data getter, typed to PushNotifyRedInfo. It returns null
     * until setData is called.
     */
    @Override
    public PushNotifyRedInfo getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38698") ? (PushNotifyRedInfo) ipChange.ipc$dispatch("38698", new Object[]{this}) : this.data;
    }

    private PushNotifyRedInfo data;

    public void setData(PushNotifyRedInfo data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38711")) {
            ipChange.ipc$dispatch("38711", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
