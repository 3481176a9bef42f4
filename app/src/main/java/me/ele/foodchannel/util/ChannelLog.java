/*
 * Logging and monitoring helpers for the channel. Text logs go through LogFacade under the tag
 * "waimai_channel"; success and failure counts for the filter, page and marketing-toast steps go
 * to AppMonitor alarms under the same module name. The gradient helpers print colour stops to
 * standard output while debugEnabled is true, which the static initializer sets and nothing shown
 * clears.
 */
package me.ele.foodchannel.util;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.log.LogFacade;

public class ChannelLog {
    private static transient IpChange $ipChange;
    private static boolean debugEnabled;
    private static final String TAG = "waimai_channel";

    static {
        ReportUtil.addClassCallTime(-344154415);
        debugEnabled = true;
    }

    /**
     * The throwable goes to LogFacade.error with the message, so the stack trace is not lost.
     */
    public static void logError(String str, String str2, Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "4122")) {
            $ipChange.ipc$dispatch("4122", new Object[]{str, str2, th});
            return;
        }
        String str3 = str2 + ",e=" + stackTraceToString(th);
        LogFacade.error(TAG, str, str2, th);
    }

    /**
     * Level 4 is the value android.util.Log uses for INFO; logWarn passes 5, its WARN value.
     */
    public static void logInfo(String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "4131")) {
            $ipChange.ipc$dispatch("4131", new Object[]{str, str2});
            return;
        }
        LogFacade.log(TAG, str, 4, str2);
    }

    public static void logWarn(String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "4139")) {
            $ipChange.ipc$dispatch("4139", new Object[]{str, str2});
            return;
        }
        LogFacade.log(TAG, str, 5, str2);
    }

    @NonNull
    public static String stackTraceToString(Throwable th) {
        if (AndroidInstantRuntime.support($ipChange, "4084")) {
            return (String) $ipChange.ipc$dispatch("4084", new Object[]{th});
        } else if (th == null) {
            return "";
        } else {
            StringWriter stringWriter = new StringWriter();
            th.printStackTrace(new PrintWriter(stringWriter));
            return stringWriter.toString();
        }
    }

    /**
     * Each commit pair reports one monitor point; the fail variants pass their two strings through
     * as AppMonitor's error code and error message.
     */
    public static void commitFilterSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "4069")) {
            $ipChange.ipc$dispatch("4069", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess("waimai_channel", "filter");
    }

    public static void commitFilterFail(String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "4057")) {
            $ipChange.ipc$dispatch("4057", new Object[]{str, str2});
            return;
        }
        AppMonitor.Alarm.commitFail("waimai_channel", "filter", str, str2);
    }

    public static void commitPageSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "4157")) {
            $ipChange.ipc$dispatch("4157", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess("waimai_channel", "page");
    }

    public static void commitPageFail(String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "4148")) {
            $ipChange.ipc$dispatch("4148", new Object[]{str, str2});
            return;
        }
        AppMonitor.Alarm.commitFail("waimai_channel", "page", str, str2);
    }

    public static void commitMarketingToastSuccess() {
        if (AndroidInstantRuntime.support($ipChange, "4166")) {
            $ipChange.ipc$dispatch("4166", new Object[0]);
            return;
        }
        AppMonitor.Alarm.commitSuccess("waimai_channel", "marketingToast");
    }

    public static void commitMarketingToastFail(String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "4161")) {
            $ipChange.ipc$dispatch("4161", new Object[]{str, str2});
            return;
        }
        AppMonitor.Alarm.commitFail("waimai_channel", "marketingToast", str, str2);
    }

    /**
     * i and i3 are the start and end positions; i2 and i4 are the colours, printed in hex.
     */
    public static void logGradient(String str, int i, int i2, int i3, int i4) {
        if (AndroidInstantRuntime.support($ipChange, "4093")) {
            $ipChange.ipc$dispatch("4093", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)});
        } else if (debugEnabled) {
            System.out.println(str + " start: " + i + " startColor: " + toHex(i2) + " end: " + i3 + " endColor:" + toHex(i4));
        }
    }

    public static void logGradientWithMiddle(String str, int i, int i2, int i3, int i4, int i5, int i6) {
        if (AndroidInstantRuntime.support($ipChange, "4111")) {
            $ipChange.ipc$dispatch("4111", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6)});
        } else if (debugEnabled) {
            System.out.println(str + " start: " + i + " startColor: " + toHex(i2) + " middle: " + i3 + " middleColor:" + toHex(i4) + " end: " + i5 + " endColor:" + toHex(i6));
        }
    }

    /**
     * No padding or prefix: 255 gives "ff", and an opaque colour such as 0xFF112233 prints all
     * eight digits because the negative int is shown as its unsigned bits.
     */
    private static String toHex(int i) {
        if (AndroidInstantRuntime.support($ipChange, "4170")) {
            return (String) $ipChange.ipc$dispatch("4170", new Object[]{Integer.valueOf(i)});
        }
        return Integer.toHexString(i);
    }
}
