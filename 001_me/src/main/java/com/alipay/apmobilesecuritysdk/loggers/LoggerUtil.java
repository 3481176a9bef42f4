/*
 * Entry point to the logging code. log(Context, ...) builds a LogTag from the device model, the
 * package name, a fixed tag and version, and three caller values. It installs that tag as Logger's
 * header, with today's file name under files/log/ap. The one-argument log methods forward to
 * Logger, and upload runs LogUploadManager on that same directory. Because the name and header are
 * fixed at configuration, lines keep going to one file until log(Context, ...) runs again.
 */
package com.alipay.apmobilesecuritysdk.loggers;

import android.content.Context;
import android.os.Build;

import com.alipay.apmobilesecuritysdk.storage.SettingsStorage;
import com.alipay.security.mobile.module.deviceinfo.DeviceInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LoggerUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1510441691);
    }

    public static synchronized void log(Context context, String first, String second, String third) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157797")) {
            ipChange.ipc$dispatch("157797", new Object[]{context, first, second, third});
            return;
        }
        LogTag logTag = buildTag(context, first, second, third);
        // Must run before the one-argument log methods can write anything, since Logger drops
        // lines while its file name or header is blank.
        Logger.setConfig(context.getFilesDir().getAbsolutePath() + "/log/ap", todayLogName(), logTag.toString());
    }

    public static synchronized void log(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157802")) {
            ipChange.ipc$dispatch("157802", new Object[]{message});
            return;
        }
        Logger.log(message);
    }

    public static synchronized void log(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157804")) {
            ipChange.ipc$dispatch("157804", new Object[]{throwable});
            return;
        }
        Logger.log(throwable);
    }

    public static void upload(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157807")) {
            ipChange.ipc$dispatch("157807", new Object[]{context});
            return;
        }
        // Upload proceeds only when DeviceInfo reports a Wi-Fi connection and SettingsStorage.e
        // returns true; otherwise no thread is started.
        boolean isConnectedWifi = DeviceInfo.getInstance().isConnectedWifi(context);
        boolean uploadEnabled = SettingsStorage.e(context);
        if (isConnectedWifi && uploadEnabled) {
            new LogUploadManager(context.getFilesDir().getAbsolutePath() + "/log/ap").upload(context);
        }
    }

    private static LogTag buildTag(Context context, String first, String second, String third) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157810")) {
            return (LogTag) ipChange.ipc$dispatch("157810", new Object[]{context, first, second, third});
        }
        return new LogTag(Build.MODEL, context.getApplicationContext().getApplicationInfo().packageName, "security-sdk-inside", "3.6.5-20210610", first, second, third);
    }

    private static String todayLogName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "157809")) {
            return (String) ipChange.ipc$dispatch("157809", new Object[0]);
        }
        // Uses the same yyyyMMdd.log pattern as LogUploadManager, which is how the uploader tells
        // today's file apart and leaves it in place.
        return new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime()) + ".log";
    }
}
