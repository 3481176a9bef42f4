/*
 * Finds the name of the running process and caches it in the static processName. It tries
 * Application.getProcessName on API 28 and above, then ActivityThread.currentProcessName by
 * reflection, then /proc/<pid>/cmdline. isMainProcess compares that name with the package name.
 * getProcessSuffix turns "pkg:remote" into "remote", and a name without a colon into "main".
 */
package com.lorradex.process;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.sdkbridge.Logger2;
import com.bytedance.pangle.log.ZeusLogger;
import com.bytedance.pangle.util.MethodUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@VersionInfo(value = {0, 1, 299, 72})
public class ProcessUtils2 {
    public static String processName;
    public static List<String> processNameList = new CopyOnWriteArrayList<>();

    private static String readProcessCmdline() {
        BufferedReader reader = null;
        try {
            // cmdline holds NUL-separated arguments, and ISO-8859-1 maps each byte to one char.
            // The loop stops at the first NUL (read returns 0) or at end of file (-1), so only the
            // process name is kept.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            if (ZeusLogger.isDebug()) {
                ZeusLogger.d("Process", "get processName = " + processName.toString());
            }
            return processName.toString();
        } catch (Throwable e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }

        }

        // Any failure while opening or reading the file gives null.
        return null;
    }

    public static String getCurrentProcessName(Context context) {
        // Only a non-empty cached name skips the lookups; a null or empty result leaves the next
        // call to try again.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        } else {
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    String name = Application.getProcessName();
                    if (!TextUtils.isEmpty(name)) {
                        processName = name;
                    }

                    // On API 28 and above this returns even when the name is empty, giving the old
                    // cached value, so the later lookups run only if getProcessName throws.
                    return processName;
                } catch (Throwable ignored) {
                }
            }
            try {
                String name = (String) MethodUtils.invokeStaticMethod(Class.forName("android.app.ActivityThread"), "currentProcessName");
                if (!TextUtils.isEmpty(name)) {
                    processName = name;
                }

                return processName;
            } catch (Exception e) {
                Logger2.logThrowable(e);
                // The /proc file is read only when reflection throws an Exception, and its result,
                // possibly null, replaces the cache.
                processName = readProcessCmdline();
                return processName;
            }
        }
    }

    public static boolean isMainProcess(Context context) {
        String processName = getCurrentProcessName(context);
        // A name with a colon is a secondary process and is never main. For example,
        // "com.app:push" gives false, while "com.app" gives true when the package name is also
        // "com.app".
        if (processName == null || !processName.contains(":")) {
            return processName != null && processName.equals(context.getPackageName());
        } else {
            return false;
        }
    }

    public static String getProcessSuffix(String processName) {
        if (!TextUtils.isEmpty(processName) && processName.contains(":")) {
            String[] split = processName.split(":");
            // The text between the first and second colons is returned, so "a:b:c" gives "b".
            return split[1];
        } else {
            return "main";
        }
    }
}
