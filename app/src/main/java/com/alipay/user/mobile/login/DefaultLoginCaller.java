/*
 * OnLoginCaller that treats every login outcome alike. The filter, post-finish, failure and cancel
 * callbacks each ignore any UnifyLoginRes. Each one calls notifyPacelable(null) on the finish
 * caller it receives when that caller is non-null. isSaveHistory answers false. Each method defers
 * to $ipChange first.
 */
package com.alipay.user.mobile.login;

import com.alipay.user.mobile.rpc.vo.mobilegw.login.UnifyLoginRes;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DefaultLoginCaller implements OnLoginCaller {
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1784733561);
        ReportUtil.addClassCallTime(135354639);
    }

    public DefaultLoginCaller() {
    }

    @Override  // com.alipay.user.mobile.login.OnLoginCaller
    public void filterLogin(UnifyLoginRes logRes, AbsNotifyFinishCaller notifyFinishCaller) {
        IpChange change = DefaultLoginCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162229")) {
            change.ipc$dispatch("162229", new Object[]{this, logRes, notifyFinishCaller});
            return;
        }

        // A missing finish caller is skipped silently rather than raising an error.
        if(notifyFinishCaller != null) {
            notifyFinishCaller.notifyPacelable(null);
        }
    }

    @Override  // com.alipay.user.mobile.login.OnLoginCaller
    public void postFinishLogin(UnifyLoginRes logRes, AbsNotifyFinishCaller notifyFinishCaller) {
        IpChange change = DefaultLoginCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162242")) {
            change.ipc$dispatch("162242", new Object[]{this, logRes, notifyFinishCaller});
            return;
        }

        if(notifyFinishCaller != null) {
            notifyFinishCaller.notifyPacelable(null);
        }
    }

    @Override  // com.alipay.user.mobile.login.OnLoginCaller
    public void cancelLogin(AbsNotifyFinishCaller caller) {
        IpChange change = DefaultLoginCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162211")) {
            change.ipc$dispatch("162211", new Object[]{this, caller});
            return;
        }

        if(caller != null) {
            caller.notifyPacelable(null);
        }
    }

    @Override  // com.alipay.user.mobile.login.OnLoginCaller
    public void failLogin(UnifyLoginRes unifyLoginRes, AbsNotifyFinishCaller caller) {
        IpChange change = DefaultLoginCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162224")) {
            change.ipc$dispatch("162224", new Object[]{this, unifyLoginRes, caller});
            return;
        }

        if(caller != null) {
            caller.notifyPacelable(null);
        }
    }

    @Override  // com.alipay.user.mobile.login.OnLoginCaller
    public boolean isSaveHistory() {
        IpChange change = DefaultLoginCaller.$ipChange;
        if(AndroidInstantRuntime.support(change, "162238")) {
            return ((Boolean)change.ipc$dispatch("162238", new Object[]{this})).booleanValue();
        }

        return false;
    }
}
