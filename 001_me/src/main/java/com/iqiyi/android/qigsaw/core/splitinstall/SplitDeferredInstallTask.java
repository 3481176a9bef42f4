/*
 * A split install task for deferred installs: it passes the installer and the splits to
 * SplitInstallTask unchanged. Its only override reports that it is not a start-install operation.
 */
package com.iqiyi.android.qigsaw.core.splitinstall;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.iqiyi.android.qigsaw.core.splitrequest.splitinfo.SplitInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;

public final class SplitDeferredInstallTask extends SplitInstallTask {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1459726098);
    }

    SplitDeferredInstallTask(SplitInstaller installer, Collection<SplitInfo> splits) {
        super(installer, splits);
    }

    @Override
    boolean isStartInstallOperation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109177")) {
            return (Boolean) change.ipc$dispatch("109177", new Object[]{this});
        }
        // This override always returns false unless the hook dispatch is supported, and that is
        // what sets this task apart from a start-install task.
        return false;
    }

}
