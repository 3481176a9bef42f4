/*
 * Resolves two directory paths from the application context and logs each result. When resolution
 * throws, it falls back to a fixed path. getRTQCacheBaseDir supplies the base under which RTQInit
 * creates per-host cache directories.
 */
package com.taobao.android.rtqandroid;

import androidx.annotation.Keep;

import anet.channel.util.Utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class RTQFileHelper {
    private static final String TAG = "RTQFileHelper";
    private static transient /* synthetic */ IpChange $ipChange;

    @Keep
    public static String getExternalFilesDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94961")) {
            return (String) ipChange.ipc$dispatch("94961", new Object[0]);
        }
        try {
            // getExternalFilesDir can return null when external storage is unavailable; the
            // resulting exception is caught below and the fixed fallback is returned.
            String absolutePath = Utils.getAppContext().getExternalFilesDir(null).getAbsolutePath();
            RTQLog.d(TAG, "getExternalFilesDir() returns: " + absolutePath);
            return absolutePath;
        } catch (Exception e) {
            RTQLog.e(TAG, "getExternalFilesDir() failed", e);
            return "/sdcard";
        }
    }

    @Keep
    public static String getRTQCacheBaseDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "94968")) {
            return (String) ipChange.ipc$dispatch("94968", new Object[0]);
        }
        try {
            // Only builds the path string; the directory is not created here.
            String dir = Utils.getAppContext().getFilesDir().getAbsolutePath() + "/xqc_rtq_0rtt";
            RTQLog.d(TAG, "getRTQCacheBaseDir() returns files dir: " + dir);
            return dir;
        } catch (Exception e) {
            RTQLog.e(TAG, "getRTQCacheBaseDir() failed", e);
            return "/data/local/tmp/xqc_rtq_0rtt";
        }
    }
}
