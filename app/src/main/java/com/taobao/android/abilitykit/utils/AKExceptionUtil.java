/*
 * Turns a throwable's stack trace into a string for logging. Null gives an empty string, and any
 * failure while printing gives a fixed message. The writers are closed in finally, and any close
 * error is passed to printStack, whose body is empty.
 */
package com.taobao.android.abilitykit.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class AKExceptionUtil {

    public static String getStackTrace(Throwable throwable) {
        if (throwable == null){
            return "";
        }

        PrintWriter printWriter = null;
        StringWriter stringWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            // The string is taken before finally closes the writers, and closing a StringWriter
            // does not clear its text.
            return stringWriter.toString();
        } catch (Throwable throwable1) {
        } finally {
            try {
                if (printWriter != null)
                    printWriter.close();
                if (stringWriter != null)
                    stringWriter.close();
            } catch (IOException ioException) {
                printStack(ioException);
            }
        }
        // Reached only when printStackTrace or writer creation threw.
        return "DXExceptionUtil getStackTrace Exception";

    }

    public static void printStack(Throwable throwable){
    }
}
