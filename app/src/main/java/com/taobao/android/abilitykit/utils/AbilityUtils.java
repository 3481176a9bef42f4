package com.taobao.android.abilitykit.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers of the ability kit.
 */
public class AbilityUtils {

    /** The throwable's stack trace as text, as printStackTrace writes it. */
    public static String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
