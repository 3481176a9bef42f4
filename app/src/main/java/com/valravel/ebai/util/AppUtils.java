/*
 * Answers questions about the running app: its Context, name, package name, version, meta-data,
 * signature hash and process state. The Context is set through setApplicationContext or, failing
 * that, fetched through reflection, and every other method goes through getApplicationContext. The
 * name, package name, version name and version code are looked up in PackageManager once and
 * stored in static fields after the first successful lookup; failed lookups return a default and
 * are tried again on the next call. The process and service checks scan the lists from
 * ActivityManager, and getCurProcessName reads /proc/self/cmdline directly.
 */
package com.valravel.ebai.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

import me.ele.ebai.logger.Logger;

/**
 * 封装应用相关信息接口，应用名，应用包名，版本号，版本名
 *
 */
public class AppUtils {
    
    private static final String TAG = AppUtils.class.getName();

    private static transient IpChange $ipChange;
    /**
     * Shared by all lookups; set explicitly by setApplicationContext or filled lazily by
     * getApplicationContext.
     */
    private static Context CONTEXT;

    /**
     * Integer.MIN_VALUE marks the version code as not yet loaded; null plays the same role for the
     * three string fields below.
     */
    private static int verCode = Integer.MIN_VALUE;
    private static String verName;
    private static String appName;
    private static String pkgName;

    static {
        ReportUtil.addClassCallTime(-698244878);
    }

    private AppUtils() {
        
    }

    /**
     * Overwrites any stored context without checking it; passing null makes the next
     * getApplicationContext() fall back to reflection.
     */
    public static void setApplicationContext(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "1109919302")) {
            $ipChange.ipc$dispatch("1109919302", new Object[]{context});
            return;
        }
        CONTEXT = context;
    }

    /**
     * Returns the stored context, or asks android.app.ActivityThread.currentApplication() through
     * reflection and stores that result.
     */
    public static Context getApplicationContext() {
        if (AndroidInstantRuntime.support($ipChange, "-1260714426")) {
            return (Context) $ipChange.ipc$dispatch("-1260714426", new Object[0]);
        } else if (CONTEXT != null) {
            return CONTEXT;
        } else {
            try {
                Class<?> cls = Class.forName("android.app.ActivityThread");
                Method declaredMethod = cls.getMethod("currentApplication", new Class[0]);
                // The static method is invoked with a null receiver; if it returns null, CONTEXT
                // stays null and the next call repeats the reflection.
                CONTEXT = (Context) declaredMethod.invoke(null, new Object[0]);
                return CONTEXT;
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflection failure is printed and yields null, and callers such as
                // AppEnvUtils treat that as having no context.
                return null;
            }
        }
    }

    /**
     * Returns "" when there is no context or the package lookup fails. Only a non-null label is
     * stored, so those failures are retried on the next call.
     */
    public static String getAppName() {
        PackageManager packageManager;
        ApplicationInfo applicationInfo;
        if (AndroidInstantRuntime.support($ipChange, "569117327")) {
            return (String) $ipChange.ipc$dispatch("569117327", new Object[0]);
        } else if (appName != null) {
            return appName;
        } else {
            String str = "";
            Context applicationContext = getApplicationContext();
            if (applicationContext == null) {
                return str;
            }
            try {
                packageManager = applicationContext.getPackageManager();
                applicationInfo = packageManager.getApplicationInfo(applicationContext.getPackageName(), 0);
                if (applicationInfo != null) {
                    String label = (String) packageManager.getApplicationLabel(applicationInfo);
                    if (label != null) {
                        str = label;
                        appName = label;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return str;
        } 
    }

    /**
     * Reads the name from PackageInfo rather than returning Context.getPackageName() directly, and
     * stores it only when both the info and its packageName are non-null.
     */
    public static String getPackageName() {
        PackageInfo packageInfo;
        if (AndroidInstantRuntime.support($ipChange, "-585832012")) {
            return (String) $ipChange.ipc$dispatch("-585832012", new Object[0]);
        } else if (pkgName != null) {
            return pkgName;
        } else {
            String str = "";
            Context applicationContext = getApplicationContext();
            if (applicationContext == null) {
                return str;
            }
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);
                if (!(packageInfo == null || packageInfo.packageName == null)) {
                    str = packageInfo.packageName;
                    pkgName = packageInfo.packageName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return str;
        }      
    }

    /**
     * Falls back to "0.0.0" when there is no context, the lookup fails or versionName is null;
     * only a real version name is stored.
     */
    public static String getVersionName() {
        PackageInfo packageInfo;
        if (AndroidInstantRuntime.support($ipChange, "-830948282")) {
            return (String) $ipChange.ipc$dispatch("-830948282", new Object[0]);
        } else if (verName != null) {
            return verName;
        } else {
            Context applicationContext = getApplicationContext();
            if (applicationContext == null) {
                return "0.0.0";
            }
            String str = "0.0.0";
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 16384);
                if (packageInfo != null) {
                    if (packageInfo.versionName != null) {
                        str = packageInfo.versionName;
                        verName = packageInfo.versionName;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return str;
        }
    }

    /**
     * Returns -1 when there is no context or the lookup throws, and in both cases leaves verCode
     * unset so later calls retry. A successful lookup stores the code permanently.
     */
    public static int getVersionCode() {
        PackageManager packageManager;
        if (AndroidInstantRuntime.support($ipChange, "-1861904149")) {
            return ((Integer) $ipChange.ipc$dispatch("-1861904149", new Object[0])).intValue();
        } else if (verCode != Integer.MIN_VALUE) {
            return verCode;
        } else {
            int i = -1;
            Context applicationContext = getApplicationContext();
            if (applicationContext == null) {
                return -1;
            }
            try {
                packageManager = applicationContext.getPackageManager();
                i = packageManager.getPackageInfo(applicationContext.getPackageName(), 16384).versionCode;
                verCode = i;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return i;
        }
    }

    /**
     * Returns the manifest meta-data of the application, which is null when none is declared.
     * Bundle.EMPTY is returned only when there is no context or the package lookup fails.
     */
    public static Bundle getMetaData() {
        if (AndroidInstantRuntime.support($ipChange, "1254348162")) {
            return (Bundle) $ipChange.ipc$dispatch("1254348162", new Object[0]);
        }
        Context applicationContext = getApplicationContext();
        if (applicationContext != null) {
            try {
                return applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), 128).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return Bundle.EMPTY;
    }

    /**
     * Returns the hashCode() of the first signing certificate as a decimal string, for example
     * "-123456" for a hash of -123456. It also logs that value.
     */
    public static String getSignature() {
        if (AndroidInstantRuntime.support($ipChange, "-19724549")) {
            return (String) $ipChange.ipc$dispatch("-19724549", new Object[0]);
        }
        String str = "";
        String packageName = getApplicationContext().getPackageName();
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(packageName, 64);
            Signature[] signatureArr = packageInfo.signatures;
            Logger.log("signature.hashcode=" + packageInfo.signatures[0].hashCode(), new Object[0]);
            return str + signatureArr[0].hashCode();
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }

    /**
     * True only if a process whose name equals the package name exactly has importance 100. A
     * secondary process such as "pkg:push" never matches, even when it is in front.
     */
    public static boolean isForeground() {
        if (AndroidInstantRuntime.support($ipChange, "-2103180194")) {
            return ((Boolean) $ipChange.ipc$dispatch("-2103180194", new Object[0])).booleanValue();
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) getApplicationContext().getSystemService("activity")).getRunningAppProcesses();
        String packageName = getPackageName();
        // An empty or missing process list means no match can be found, so false is returned
        // before the loop.
        if (runningAppProcesses == null || runningAppProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
            if (next != null && packageName.equals(next.processName) && next.importance == 100) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the package name with the process name for pid i; an unknown pid gives "" from
     * getProcessName, so the result is false.
     */
    public static boolean isMainProcess(Context context, int i) {
        if (AndroidInstantRuntime.support($ipChange, "2067291830")) {
            return ((Boolean) $ipChange.ipc$dispatch("2067291830", new Object[]{context, new Integer(i)})).booleanValue();
        }
        return context.getPackageName().equals(getProcessName(context, i));
    }

    /**
     * Linear scan of the running processes for the first entry whose pid equals i; returns "" when
     * the list is null or nothing matches.
     */
    private static String getProcessName(Context context, int i) {
        if (AndroidInstantRuntime.support($ipChange, "704308162")) {
            return (String) $ipChange.ipc$dispatch("704308162", new Object[]{context, new Integer(i)});
        }
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                if (!(next == null || next.pid != i)) {
                    return next.processName;
                }
            }
        }
        return "";
    }

    /**
     * Matches str against the fully qualified class name of each running service. A null context,
     * an empty name or a missing ActivityManager or service list gives false.
     */
    public static boolean isServiceRunning(Context context, String str) {
        List<ActivityManager.RunningServiceInfo> runningServices;
        if (AndroidInstantRuntime.support($ipChange, "-1087069501")) {
            return ((Boolean) $ipChange.ipc$dispatch("-1087069501", new Object[]{context, str})).booleanValue();
        }
        if (context != null && !TextUtils.isEmpty(str)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
            // Integer.MAX_VALUE asks for as many running services as the system will report, so
            // that no match is missed because of the limit.
            if (activityManager != null && (runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)) != null) {
                for (ActivityManager.RunningServiceInfo next : runningServices) {
                    if (!(next == null || next.service == null || !str.equals(next.service.getClassName()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads the process name from /proc/self/cmdline without ActivityManager, and returns null
     * when nothing was read or an error occurs.
     */
    public static String getCurProcessName() {
        if (AndroidInstantRuntime.support($ipChange, "940265101")) {
            return (String) $ipChange.ipc$dispatch("940265101", new Object[0]);
        }
        FileInputStream fileInputStream = null;
        byte[] bArr = new byte[256];
        try {
            fileInputStream = new FileInputStream("/proc/self/cmdline");
            int i = 0;
            while (true) {
                int read = fileInputStream.read();
                // read() returns 0 for the NUL byte that ends the first argument and -1 at end of
                // file, so both stop the loop. The name is also cut off at 256 bytes; for example,
                // "pkg:remote\0" gives "pkg:remote".
                if (read <= 0 || i >= bArr.length) {
                    break;
                }
                bArr[i] = (byte) read;
                i++;
            }
            if (i <= 0) {
                return null;
            }
            return new String(bArr, 0, i, "UTF-8");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
