/*
 * Wraps a response payload by extending BaseOutDo. It overrides getData with the covariant return
 * type AccountEntity, so callers get the payload already typed.
 */
package me.ele.message.detail.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlscNotifyPageQueryByAccountIdResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * Null until setData stores a value. getData returns that value, or the patched result.
     */
    private AccountEntity data;

    @Override
    public AccountEntity getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39598")) {
            return (AccountEntity) ipChange.ipc$dispatch("39598", new Object[]{this});
        }
        return this.data;
    }

    public void setData(AccountEntity data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39602")) {
            ipChange.ipc$dispatch("39602", new Object[]{this, data});
        } else {
            this.data = data;
        }
    }
}
