/*
 * Response object for the account clear call: it extends BaseOutDo and narrows getData to return
 * ResultEntity, which is stored through setData. Both accessors may be rerouted to $ipChange by
 * their keys.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterClearAccountResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    private ResultEntity data;

    static {
        ReportUtil.addClassCallTime(-147778585);
    }

    public MCenterClearAccountResponse() {
    }

    /**
     * Covariant override; returns null until setData stores a value, unless the call is
     * dispatched.
     */
    @Override
    public ResultEntity getData() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "46524") ? (ResultEntity) ipChange.ipc$dispatch("46524", new Object[]{this}) : this.data;
    }

    public void setData(ResultEntity data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46529")) {
            ipChange.ipc$dispatch("46529", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
