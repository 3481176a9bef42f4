/*
 * Text helpers for log entries: one turns a throwable into its message plus one indented line per
 * stack frame, the other turns epoch milliseconds into a clock string.
 */
package com.taobao.android.weex_framework.tool.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MUSLogUtil {

  private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(78268673);
    }

    MUSLogUtil() {
    }

    static CharSequence buildStackTrace(Throwable tr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97866")) {
            return (CharSequence) ipChange.ipc$dispatch("97866", new Object[]{tr});
        }
        StackTraceElement[] stackTraces = tr.getStackTrace();
        StringBuilder sb = new StringBuilder();
        sb.append(tr.getMessage());
        // Each frame becomes a newline, a tab, then a line such as at com.a.B.run(B.java:12); an
        // unknown file prints null and the line number can be negative.
        for (StackTraceElement element : stackTraces) {
            sb.append("\n");
            sb.append("\t");
            sb.append("at ");
            sb.append(element.getClassName());
            sb.append(".");
            sb.append(element.getMethodName());
            sb.append("(");
            sb.append(element.getFileName());
            sb.append(":");
            sb.append(element.getLineNumber());
            sb.append(")");
        }
        // Returns the builder itself as the CharSequence rather than a String.
        return sb;
    }

    /**
     * hh is a 12-hour field with no AM/PM marker, so 13:05:09 and 01:05:09 both format as
     * 01:05:09. The default locale is read once, when the class loads.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());

    static String formatTime(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "97879")) {
            return (String) ipChange.ipc$dispatch("97879", new Object[]{Long.valueOf(time)});
        }
        return FORMAT.format(new Date(time));
    }
}
