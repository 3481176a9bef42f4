/*
 * Disk usage policy with no size limit, so touch has nothing to record or trim.
 */
package com.taobao.taobaoavsdk.cache.library.file;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;

/**
 * Unlimited usage of disk.
 */
public class UnlimitedDiskUsage implements DiskUsage {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-839358614);
        ReportUtil.addClassCallTime(-415963939);
    }

    @Override
    public void touch(File file) throws IOException {
        IpChange ipChange = $ipChange;

        // A patched call is dispatched, but unlike generate its result is not returned. The empty
        // remainder of the method then runs, which does nothing.
        if (AndroidInstantRuntime.support(ipChange, "127951")) {
            ipChange.ipc$dispatch("127951", new Object[]{this, file});
        }
    }
}
