package com.uc.crashsdk;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

/**
 * The state of this process for the crash sdk: its name, and whether a crash is being handled.
 */
public final class CrashState {

    static volatile boolean crashing = false;

    private static String processName;

    private CrashState() {
    }

    public static boolean isCrashing() {
        return crashing;
    }

    /** The name of this process, never null. */
    public static synchronized String currentProcessName() {
        if (processName == null) {
            if (Build.VERSION.SDK_INT >= 28) {
                processName = Application.getProcessName();
            } else {
                processName = readCmdline();
            }
            if (processName == null) {
                processName = "";
            }
        }
        return processName;
    }

    private static String readCmdline() {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream("/proc/self/cmdline");
            byte[] buf = new byte[256];
            int len = fis.read(buf);
            int end = 0;
            while (end < len && buf[end] != 0) {
                end++;
            }
            return new String(buf, 0, end, "UTF-8");
        } catch (Throwable th) {
            return null;
        } finally {
            com.uc.crashsdk.util.CommonUtils.closeQuietly(fis);
        }
    }
}
