/*
 * Typed response holder for an MTOP call: a BaseOutDo subclass whose only state is one
 * ResultEntity, read and written through accessors that check $ipChange first.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterClearResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Covariant override returning ResultEntity, so no cast is needed. It returns null until
     * setData stores a value.
     */
    @Override
    public ResultEntity getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38758") ? (ResultEntity) ipChange.ipc$dispatch("38758", new Object[]{this}) : this.data;
    }

    private ResultEntity data;

    public void setData(ResultEntity data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38773")) {
            ipChange.ipc$dispatch("38773", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
