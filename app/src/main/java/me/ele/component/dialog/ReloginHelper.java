/*
 * Thin bridge that hands out the ReloginHelper instance kept by BaseApplication and forwards
 * relogin prompts to the ReloginDialog singleton, passing the message through unchanged.
 */
package me.ele.component.dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.base.dialog.ReloginDialog;

public class ReloginHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1115122321);
    }

    public static ReloginHelper getInstance() {
        IpChange change = $ipChange;
        // When $ipChange reports support for this method id, the call is delegated to it and
        // BaseApplication is not consulted.
        if (AndroidInstantRuntime.support(change, "49813")) {
            return (ReloginHelper) change.ipc$dispatch("49813", new Object[0]);
        }
        return BaseApplication.getInstance(ReloginHelper.class);
    }

    public void showReloginDialog2(String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49817")) {
            change.ipc$dispatch("49817", new Object[]{this, message});
        } else {
            ReloginDialog.getInstance().showReloginDialog(message);
        }
    }
}
