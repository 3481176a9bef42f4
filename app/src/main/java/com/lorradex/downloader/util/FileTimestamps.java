/*
 * Finds the newest modification time in a file or directory tree by walking it recursively and
 * keeping the largest lastModified value seen. The walk stops at a fixed depth.
 */
package com.lorradex.downloader.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

/**
 * 文件修改时间时间戳
 */
@com.lorradex.annotation.VersionInfo(value = {0, 1, 25, 218})
public class FileTimestamps {
    private static transient IpChange $ipChange;

    public static long lastModified(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205038")) {
            return ((Long) change.ipc$dispatch("205038", new Object[]{file})).longValue();
        }

        // A null or missing file gives 0.
        if (file != null && file.exists()) {
            return scanLastModified(file, file.lastModified(), 0);
        }

        return 0;
    }

    /**
     * 扫描最后修改时间
     */
    private static long scanLastModified(File file, long result, int count) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205051")) {
            return ((Long) change.ipc$dispatch("205051", new Object[]{file, Long.valueOf(result), count})).longValue();
        }

        // result carries the largest time found so far, so a missing entry simply returns it
        // unchanged.
        if (file != null && file.exists()) {
            result = Math.max(result, file.lastModified());
            // 递归深度达到50时退出
            if (++count >= 50) {
                return result;
            }

            if (file.isDirectory()) {
                File[] files;
                // listFiles returns null for an unreadable directory or an I/O error, and then
                // only the directory's own time counts.
                if ((files = file.listFiles()) != null) {
                    int i = 0;

                    for (int len = files.length; i < len; ++i) {
                        result = Math.max(result, scanLastModified(files[i], result, count));
                    }
                }
            }
        }

        return result;
    }
}
