/*
 * Reports a caught throwable to APFAnswers as an error-level "catch_crash" metric. The
 * caller-supplied name becomes the "type" dimension, and the full stack trace text is attached as
 * an extra. getStackTrace renders that text and can also be called on its own. Each method first
 * hands the call to the IpChange dispatcher when the runtime reports support for its id, and then
 * skips its own body.
 */
package me.ele.base.log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class CrashLogger {
    private static transient IpChange $ipChange;

    public static void reportCrash(String name, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58995")) {
            ipChange.ipc$dispatch("58995", new Object[]{name, throwable});
            return;
        }
        HashMap<String, String> dimension = new HashMap<>();
        dimension.put("type", name);

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("exception", getStackTrace(throwable));
        APFAnswers.getInstance().recordMetricWithModifier("catch_crash", null, dimension, extras, "ELMCrash", LogLevel2.Error);
    }

    public static String getStackTrace(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58993")) {
            return (String) ipChange.ipc$dispatch("58993", new Object[]{throwable});
        }
        // Printing into a StringWriter gives the same text printStackTrace would write to stderr.
        // Any exception, including one caused by a null throwable, becomes a "CrashLog error:"
        // string instead of propagating.
        try {
            StringWriter writer = new StringWriter();
            throwable.printStackTrace(new PrintWriter(writer, true));
            return writer.getBuffer().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "CrashLog error: " + e.getMessage();
        }
    }
}
