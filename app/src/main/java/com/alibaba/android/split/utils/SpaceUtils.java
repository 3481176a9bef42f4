/*
 * Reports the space available on the data partition in whole megabytes, from StatFs block counts.
 */
package com.alibaba.android.split.utils;

import android.os.Environment;
import android.os.StatFs;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class SpaceUtils {
    private static transient IpChange $ipChange;
    /**
     * Divisor of 1,048,576 bytes, so the result is in megabytes.
     */
    static long defSize = 1 * 1024*1024;

    public static long getFreeSpace() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246697")) {
            return (Long) change.ipc$dispatch("246697", new Object[0]);
        }
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // The long blockSize makes the product long, with no int overflow. For example, 50,000
        // blocks × 4096 bytes / 1,048,576 = 195, truncated.
        return stat.getAvailableBlocks() * blockSize / defSize;
    }
}
