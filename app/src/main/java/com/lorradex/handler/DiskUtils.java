/*
 * Reports the bytes free to the app on a filesystem by asking StatFs for its block size and
 * available block count and multiplying them. For example, 4096-byte blocks with 1,000 available
 * give 4,096,000. Both methods return 0 instead of throwing when the query fails.
 */
package com.lorradex.handler;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.io.File;

/**
 * 磁盘空间获取类
 */
@VersionInfo(value = {0, 1, 660, 262})
public class DiskUtils {

    private static transient IpChange $ipChange;

    /**
     * 根据参数目录路径，获取磁盘可用空间
     */
    public static long getAvailableBytes(String storagePath) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200702")) {
            return (Long) ipChange2.ipc$dispatch("200702", new Object[]{storagePath});
        }
        // Starting at 0 means a null or empty path, or a StatFs failure, yields 0.
        long j = 0;
        try {
            if (!TextUtils.isEmpty(storagePath)) {
                StatFs statFs = new StatFs(storagePath);
                // Widening to long before multiplying avoids int overflow: 4096 × 600,000 blocks
                // is 2,457,600,000, which is beyond Integer.MAX_VALUE.
                long j2 = (long) statFs.getBlockSize();
                j = ((long) statFs.getAvailableBlocks()) * j2;
            }
            return j;
        } catch (Throwable unused) {
            return j;
        } finally {
            String.valueOf(storagePath);
        }
    }

    /**
     * 获取data分区可用空间
     */
    public static long getDataAvailableBytes() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "200707")) {
            return (Long) ipChange2.ipc$dispatch("200707", new Object[0]);
        }
        long j2;
        int availableBlocks;
        try {
            File dataFile = Environment.getDataDirectory();
            StatFs ss = new StatFs(dataFile.getPath());
            j2 = (long) ss.getBlockSize();
            availableBlocks = ss.getAvailableBlocks();
        } catch (Throwable unused) {
            // Any failure, such as StatFs rejecting the path, reports 0 free bytes.
            return 0;
        }
        return ((long) availableBlocks) * j2;
    }
}
