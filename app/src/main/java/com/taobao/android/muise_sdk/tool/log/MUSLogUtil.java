/*
 * Text helpers for the log panel: one renders a throwable as its message followed by one
 * tab-indented stack-frame line, and the other formats a millisecond wall-clock time.
 */
package com.taobao.android.muise_sdk.tool.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MUSLogUtil {

    @SuppressWarnings("ConstantConditions")
    public static CharSequence buildStackTrace(Throwable e) {
        StackTraceElement[] traces = e.getStackTrace();
        StringBuilder builder = new StringBuilder();
        builder.append(e.getMessage());
        // Each frame adds a line such as "\tat com.a.B.run(B.java:12)"; a null message or file
        // name is appended as the text "null".
        for (StackTraceElement element : traces) {
            //at android.content.ContextWrapper.bindService(ContextWrapper.java:623)
            builder.append("\n");
            builder.append("\t");
            builder.append("at ");
            builder.append(element.getClassName());
            builder.append(".");
            builder.append(element.getMethodName());
            builder.append("(");
            builder.append(element.getFileName());
            builder.append(":");
            builder.append(element.getLineNumber());
            builder.append(")");
        }
        // The builder itself is returned as the CharSequence, without a toString copy.
        return builder;
    }

    /**
     * "hh" is a 12-hour clock with no AM/PM marker, so 13:05:09 and 01:05:09 both print
     * "01:05:09".
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("hh:mm:ss", Locale.getDefault());


    public static String formatTime(long wall) {
        return FORMAT.format(new Date(wall));
    }
}
