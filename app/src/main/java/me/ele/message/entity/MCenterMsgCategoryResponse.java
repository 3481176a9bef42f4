/*
 * Wraps a parsed message-category payload by extending mtopsdk's BaseOutDo. getData overrides the
 * base method with a MsgCategory return type, so callers get the payload without a cast. data
 * stays null until setData runs.
 */
package me.ele.message.entity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class MCenterMsgCategoryResponse extends BaseOutDo {
    private static transient IpChange $ipChange;

    private MsgCategory data;

    static {
        ReportUtil.addClassCallTime(1908665306);
    }

    @Override
    public MsgCategory getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35960")) {
            // The dispatch result is cast to MsgCategory, so any other type returned there throws
            // ClassCastException.
            return (MsgCategory) change.ipc$dispatch("35960", new Object[]{this});
        }
        return data;
    }

    public void setData(MsgCategory data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "35970")) {
            change.ipc$dispatch("35970", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
