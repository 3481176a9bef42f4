/*
 * Deletes the update service's extract directory when run as a Runnable. A registered patch
 * dispatch for id "152550" takes over the call instead. Any throwable raised while getting or
 * deleting the directory is caught and dropped, so run never throws.
 */
package com.uc.webview.export.internal.update;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.cyclone.UCCyclone;
import com.uc.webview.export.cyclone.update.UpdateService;

import java.io.File;

public final class ExtractDirCleaner implements Runnable {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(280998211);
        ReportUtil.addClassCallTime(-1390502639);
    }

    ExtractDirCleaner(LogRecorder.BaseLaunchConfig baseLaunchConfig, UpdateService updateService) {
        this.task = baseLaunchConfig;
        this.service = updateService;
    }

    final LogRecorder.BaseLaunchConfig task;
    final UpdateService service;

    @Override
    public final void run() {
        IpChange ipChange = $ipChange;
        // When a patch is registered for this id, the call goes to it and the local deletion below
        // does not run.
        if (AndroidInstantRuntime.support(ipChange, "152550")) {
            ipChange.ipc$dispatch("152550", new Object[]{this});
        } else {
            try {
                File extractDir = service.getExtractDir();
                // A null directory means there is nothing to delete, so the step is skipped.
                if (null != extractDir) {
                    UCCyclone.recursiveDelete(extractDir, true, null);
                }
            } catch (Throwable e) {

            }
        }
    }
}
