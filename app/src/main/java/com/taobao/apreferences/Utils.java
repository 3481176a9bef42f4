/*
 * Works out which process the code is running in, which process hosts the package's IPCProvider
 * content provider, and whether the two match or the provider's process is running. The current
 * process name comes from the running-process list by pid, with parsed ps output from a shell as a
 * fallback. It is memoised in a volatile static field so later calls skip the lookup. The
 * provider's process name comes from the package manager's provider info. A separate check tests
 * whether the directory two levels above a given path can be read.
 */
package com.taobao.apreferences;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

import p.r.o.x.y.PrivacyApi;

public class Utils {
    private static transient IpChange $ipChange;
    private static final String TAG = "Utils";
    private static File file;
    private static volatile String sCoreProviderProcess;
    /**
     * Memoised current process name; volatile so a value written by one thread is seen by others,
     * though two threads racing on the first call may both do the lookup.
     */
    private static volatile String sCurrentProcess;

    Utils() {
    }

    static String getCoreProviderProcess(Context context) {
        PackageManager packageManager;
        IpChange ipChange = $ipChange;
        // When a replacement implementation is registered for this method id, the call and its
        // argument are forwarded to it and its result returned in place of the code below; each
        // method here starts the same way.
        if (AndroidInstantRuntime.support(ipChange, "162239")) {
            return (String) ipChange.ipc$dispatch("162239", new Object[]{context});
        }
        String str = null;
        if (sCoreProviderProcess != null) {
            return sCoreProviderProcess;
        }
        if (context == null) {
            return null;
        }
        try {
            // The provider is resolved by class name within the context's own package; if it is
            // not declared, getProviderInfo throws, the error is logged and null is returned.
            ComponentName componentName = new ComponentName(context, "com.taobao.apreferences.IPCProvider");
            if ((packageManager = context.getPackageManager()) != null) {
                str = packageManager.getProviderInfo(componentName, 0).processName;
            }
        } catch (Exception e) {
            ALog.e(TAG, "getCoreProviderProcess", e, new Object[0]);
        }
        return str;
    }

    static String getCurrentProcess(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162243")) {
            return (String) ipChange.ipc$dispatch("162243", new Object[]{context});
        }
        if (sCurrentProcess != null) {
            return sCurrentProcess;
        }
        if (context == null) {
            return null;
        }
        // Whatever the lookup yields is stored and returned on every later call, including an
        // empty string when both strategies fail.
        sCurrentProcess = getProcessName(context, android.os.Process.myPid());
        return sCurrentProcess;
    }

    static boolean isCoreProcess(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162269")) {
            return ((Boolean) ipChange.ipc$dispatch("162269", new Object[]{context})).booleanValue();
        } else if (context == null) {
            return false;
        } else {
            // Compares names, so the result is true only when the current process has the same
            // name as the provider's declared process; e.g. "app" against "app:core" gives false.
            return getCurrentProcess(context).equals(getCoreProviderProcess(context));
        }
    }

    private static String getProcessName(Context context, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162252")) {
            return (String) ipChange.ipc$dispatch("162252", new Object[]{context, Integer.valueOf(i)});
        }
        if (context == null) {
            return null;
        }
        String str = "";
        try {
            // Takes the first entry whose pid matches; if the list is null or empty, nothing
            // matches, or the call throws, str stays empty.
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = PrivacyApi.getRunningAppProcesses((ActivityManager) context.getSystemService("activity"));
            if (runningAppProcesses != null && runningAppProcesses.size() > 0) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = runningAppProcesses.iterator();
                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo next = it.next();
                    if (next.pid == i) {
                        str = next.processName;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            ALog.e(TAG, "getProcessName", e, new Object[0]);
        }
        // An empty name from the system list triggers the shell fallback.
        return TextUtils.isEmpty(str) ? getProcessNameNew(i) : str;
    }

    // Fallback: look the pid up in the output of "ps" run through a shell.
    private static String getProcessNameNew(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162262")) {
            return (String) ipChange.ipc$dispatch("162262", new Object[]{Integer.valueOf(i)});
        }
        String str = "ps  |  grep  " + i;
        String str2 = "";
        BufferedReader bufferedReader = null;
        DataOutputStream dataOutputStream = null;
        try {
            // Commands go in through the shell's stdin: the ps|grep pipeline is backgrounded, exit
            // is sent, and waitFor blocks until the shell ends before its output is read.
            Process exec = Runtime.getRuntime().exec("sh");
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            dataOutputStream = new DataOutputStream(exec.getOutputStream());
            dataOutputStream.writeBytes(str + "  &\n");
            dataOutputStream.flush();
            dataOutputStream.writeBytes("exit\n");
            exec.waitFor();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // Runs of whitespace become exactly two spaces, so splitting on two spaces yields
                // the columns; column 1 must equal the pid and column 8 is taken as the name. E.g.
                // "u0_a1 4567 300 1000 200 0 0 S app:core" splits into nine fields, with "4567" at
                // index 1, so pid 4567 returns "app:core".
                String[] split = readLine.replaceAll("\\s+", "  ").split("  ");
                if (split.length >= 9 && !TextUtils.isEmpty(split[1]) && split[1].trim().equals(String.valueOf(i))) {
                    str2 = split[8];
                    break;
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
        // Empty when no line matched or any step failed, since exceptions are swallowed.
        return str2;
    }

    protected static boolean isCoreProcessLive(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162275")) {
            return ((Boolean) ipChange.ipc$dispatch("162275", new Object[]{context})).booleanValue();
        }
        String coreProviderProcess = getCoreProviderProcess(context);
        // Without a resolvable provider process there is nothing to search for, so it reports not
        // alive.
        if (TextUtils.isEmpty(coreProviderProcess)) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = PrivacyApi.getRunningAppProcesses((ActivityManager) context.getSystemService("activity"));
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
            // Exact name match against every listed process, regardless of pid.
            if (runningAppProcessInfo.processName.equals(coreProviderProcess)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDualApp(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "162288")) {
            return ((Boolean) ipChange.ipc$dispatch("162288", new Object[]{str})).booleanValue();
        }
        try {
            // The File is built from the first caller's path and kept in the static field, so
            // later calls reuse it and ignore their argument.
            if (file == null) {
                file = new File(str + File.separator + ".." + File.separator + "..");
            }
            // Reports whether the directory two levels above the given path is readable; e.g.
            // "/data/user/0/pkg/files" resolves to "/data/user/0". Any Throwable, including a
            // security exception, gives false.
            return file.canRead();
        } catch (Throwable th) {
            return false;
        }
    }
}
