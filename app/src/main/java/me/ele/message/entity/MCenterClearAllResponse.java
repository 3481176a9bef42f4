/*
 * Holds the response of an MTOP call as a BaseOutDo subclass with one ResultEntity payload.
 * getData and setData first try the $ipChange dispatch and otherwise fall back to the field.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterClearAllResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Covariant override of the BaseOutDo getter, so callers get a ResultEntity without a cast. It
     * returns null until setData runs.
     */
    @Override
    public ResultEntity getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38419") ? (ResultEntity) ipChange.ipc$dispatch("38419", new Object[]{this}) : this.data;
    }

    private ResultEntity data;

    public void setData(ResultEntity data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38442")) {
            ipChange.ipc$dispatch("38442", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
