/*
 * MTOP response type whose single field is a ResultEntity. Both accessors try the $ipChange
 * dispatch first and fall back to the field.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterDeleteAccountResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    /**
     * Overrides the BaseOutDo getter with the narrower ResultEntity return type. It yields null
     * before any setData call.
     */
    @Override
    public ResultEntity getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "38374") ? (ResultEntity) ipChange.ipc$dispatch("38374", new Object[]{this}) : this.data;
    }

    private ResultEntity data;

    public void setData(ResultEntity data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38390")) {
            ipChange.ipc$dispatch("38390", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
