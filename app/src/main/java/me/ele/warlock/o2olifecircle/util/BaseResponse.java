/*
 * Generic response type for mtop calls. execute() parses the body into a subclass of this, and its
 * listener passes the result of getData() to onSuccess, so T is the payload type the callback
 * receives.
 */
package me.ele.warlock.o2olifecircle.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class BaseResponse<T> extends BaseOutDo {
    private static transient IpChange $ipChange;
    /**
     * Null until set; a null value here reaches onSuccess unchanged.
     */
    protected T data;

    @Override
    public T getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42164")) {
            return (T) ipChange.ipc$dispatch("42164", new Object[]{this});
        }
        return this.data;
    }

    public void setData(T t) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42170")) {
            ipChange.ipc$dispatch("42170", new Object[]{this, t});
        } else {
            this.data = t;
        }
    }

    static {
        ReportUtil.addClassCallTime(168629124);
    }
}
