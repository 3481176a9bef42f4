/*
 * Gives a do-nothing implementation of every TaskListener callback for ShareVideoInfo upload
 * tasks. Each method reads the static $ipChange handler and, only when
 * AndroidInstantRuntime.support accepts that method's own id, passes the receiver and arguments to
 * ipc$dispatch; otherwise it returns with no effect.
 */
package com.taobao.taopai.business.module.upload;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.share.model.ShareVideoInfo;

public class TaskListenerImpl implements TaskListener {
    /**
     * Static, so one handler serves all instances; transient keeps it out of serialized state.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once, when the class is loaded.
        ReportUtil.addClassCallTime(1615102125);
        ReportUtil.addClassCallTime(-632690451);
    }

    @Override
    public void onError(ShareVideoInfo item, Throwable throwable) {
        IpChange ipChange = $ipChange;
        // The argument array puts this first, then the parameters in declaration order.
        if (AndroidInstantRuntime.support(ipChange, "136588")) {
            ipChange.ipc$dispatch("136588", new Object[]{this, item, throwable});
        }
    }

    @Override
    public void onProgress(ShareVideoInfo item, int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136603")) {
            // progress is boxed to an Integer here.
            ipChange.ipc$dispatch("136603", new Object[]{this, item, progress});
        }
    }

    @Override
    public void onTaskCompleted(ShareVideoInfo item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136616")) {
            ipChange.ipc$dispatch("136616", new Object[]{this, item});
        }
    }

    @Override
    public void onTaskCountChanged(int taskCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136622")) {
            // taskCount is boxed the same way.
            ipChange.ipc$dispatch("136622", new Object[]{this, taskCount});
        }
    }

    @Override
    public void onTaskRemove(ShareVideoInfo item) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136631")) {
            ipChange.ipc$dispatch("136631", new Object[]{this, item});
        }
    }
}
