/*
 * Turns a caught throwable into its full stack-trace text and sends it, tagged with the caller's
 * type, as an error-level "catch_crash" event through APFAnswers.
 */
package me.ele.base.log;

import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

/**
 * 崩溃上报类
 */

public class CrashReporter {

    public static void report(String type, Throwable e) {
        HashMap<String, String> dimensionParam = new HashMap<>();
        dimensionParam.put("type", type);
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("exception", stackTraceOf(e));
        APFAnswers.getInstance().trackWebImageWithBuilder("catch_crash", null, dimensionParam, extra,
            "ELMCrash", LogLevel2.Error);
    }

    public static String stackTraceOf(Throwable throwable) {
        try {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            // Printing into a StringWriter gives the whole trace, causes included, as one string;
            // if this fails, for example on a null throwable, an error note is returned instead of
            // throwing.
            throwable.printStackTrace(pw);
            return sw.getBuffer().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "CrashLog error: " + e.getMessage();
        }
    }
}
