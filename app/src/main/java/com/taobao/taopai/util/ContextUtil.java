/*
 * Collects the app's cache directories into one array: the external cache directories first, in
 * the order ContextCompat returns them, then the internal cache directory last.
 */
package com.taobao.taopai.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ContextUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(988905290);
    }

    /**
     * 内部存储设备的cache文件夹和外部设备的cache文件夹
     */
    public static File[] getCacheDirs(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "176389")) {
            return (File[]) $ipChange.ipc$dispatch("176389", new Object[]{context});
        }
        final List<File> cacheDirs = new ArrayList<>();

        // Entries of this array can be null when a storage volume is unavailable, and they are
        // copied as they are, so callers must check each element.
        File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(context);
        if (null != externalCacheDirs) {
            cacheDirs.addAll(Arrays.asList(externalCacheDirs));
        }
        // The internal cache directory is appended unconditionally, so the result holds at least
        // one entry even when no external storage is reported.
        cacheDirs.add(context.getCacheDir());
        return cacheDirs.toArray(new File[0]);
    }
}
