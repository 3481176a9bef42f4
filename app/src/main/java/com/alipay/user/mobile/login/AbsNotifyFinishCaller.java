/*
 * Gives NotifyFinishCaller a concrete default whose two notification methods do nothing unless a
 * runtime patch registered on $ipChange handles their id. Login callers such as DefaultLoginCaller
 * receive an instance of it and notify it when a login step ends.
 */
package com.alipay.user.mobile.login;

import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AbsNotifyFinishCaller implements NotifyFinishCaller {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(594652691);
        ReportUtil.addClassCallTime(-975786995);
    }

    public AbsNotifyFinishCaller() {
    }

    @Override // com.alipay.user.mobile.login.NotifyFinishCaller
    public void notifyPacelable(Parcelable resourceParcel) {
        IpChange change = AbsNotifyFinishCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162270")) {
            change.ipc$dispatch("162270", new Object[]{this, resourceParcel});
        }
    }

    @Override // com.alipay.user.mobile.login.NotifyFinishCaller
    public void notifySerializable(Serializable resourceSeria) {
        IpChange change = AbsNotifyFinishCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162276")) {
            change.ipc$dispatch("162276", new Object[]{this, resourceSeria});
        }
    }
}
