/*
 * Response wrapper extending BaseOutDo that holds one FollowData payload; getData overrides the
 * base method with a FollowData return type, and both accessors defer to the static $ipChange
 * handler when it supports their key, otherwise touching the field directly.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import mtopsdk.mtop.domain.BaseOutDo;

public class FollowlistOutDo extends BaseOutDo {
    private static transient IpChange $ipChange;

    private FollowData data;

    static {
        ReportUtil.addClassCallTime(-1326864215);
    }

    @Override
    public FollowData getData() {
        if (AndroidInstantRuntime.support($ipChange, "40571")) {
            return (FollowData) $ipChange.ipc$dispatch("40571", new Object[]{this});
        }
        return data;
    }

    public void setData(FollowData data) {
        if (AndroidInstantRuntime.support($ipChange, "40583")) {
            $ipChange.ipc$dispatch("40583", new Object[]{this, data});
            return;
        }
        this.data = data;
    }
}
