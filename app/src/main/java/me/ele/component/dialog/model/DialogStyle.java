/*
 * Holds two resource ids read by DialogHelper.showDialog, which treats zero as unset; titleRes
 * ends up as the negative button background and contentRes as the positive one. Each accessor
 * offers its call to IpChange first and only reads or writes the field when the runtime does not
 * support its key.
 */
package me.ele.component.dialog.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DialogStyle {
    private static transient IpChange $ipChange;
    /**
     * Both fields default to 0, so a style whose setters are never called changes no button
     * background.
     */
    private int titleRes;
    private int contentRes;

    static {
        ReportUtil.addClassCallTime(111524503);
    }

    public int getTitleRes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49877")) {
            return (Integer) change.ipc$dispatch("49877", new Object[]{this});
        }
        return this.titleRes;
    }

    public void setTitleRes(int titleRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49883")) {
            change.ipc$dispatch("49883", new Object[]{this, titleRes});
        } else {
            this.titleRes = titleRes;
        }
    }

    public int getContentRes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49879")) {
            return (Integer) change.ipc$dispatch("49879", new Object[]{this});
        }
        return this.contentRes;
    }

    public void setContentRes(int contentRes) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49886")) {
            change.ipc$dispatch("49886", new Object[]{this, contentRes});
        } else {
            this.contentRes = contentRes;
        }
    }
}
