/*
 * Groups debug output helpers. Most of them print or log only when the debug flag is on, while the
 * stack trace and shell command helpers run regardless. printOpenFiles builds on execCommand to
 * list the current process's open file descriptors.
 */
package me.ele.o2oads.support;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.base.DebugConfig;
import me.ele.base.log.LogUtil2;

public class DebugUtil2 {

    private static final String LOG_TAG = "DebugLog";

    public static void print(String content) {
        if (DebugConfig.enabled) {
            System.out.println(content);
        }
    }

    public static void logInfo(String content) {
        if (DebugConfig.enabled) {
            LogUtil2.info(LOG_TAG, content);
        }
    }

    public static void logInfoWithTag(String tag, String content) {
        if (DebugConfig.enabled) {
            LogUtil2.info(tag, content);
        }
    }

    public static void logError(String content) {
        if (DebugConfig.enabled) {
            LogUtil2.error(LOG_TAG, content);
        }
    }

    public static void logErrorWithTag(String tag, String content) {
        if (DebugConfig.enabled) {
            LogUtil2.error(tag, content);
        }
    }

    public static void logException(String tag, String message, Throwable tr) {
        if (DebugConfig.enabled) {
            // Uses the platform log directly, which appends the throwable's stack trace to the
            // message.
            Log.e(tag, message, tr);
        }
    }

    public static String getStackTraceString(Throwable tr) {
        StringWriter sWriter = new StringWriter();
        PrintWriter pWriter = new PrintWriter(sWriter);
        // The trace is written into an in-memory buffer and returned as text, line breaks
        // included.
        tr.printStackTrace(pWriter);

        return sWriter.toString();
    }

    public static void printOpenFiles() {
        int pid = android.os.Process.myPid();
        // For pid 1234 this lists /proc/1234/fd, whose entries are the process's open file
        // descriptors.
        String cmd = "ls -l /proc/" + pid + "/fd";
        String result = execCommand(cmd);

        System.out.println(result);
    }

    public static String execCommand(String cmd) {
        String result = null;
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            InputStream input = p.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            StringBuilder sb = new StringBuilder();

            String line;
            // Only standard output is read; each line is ended with "\r\n", and the process's
            // error stream is not consumed.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\r\n");
            }
            reader.close();
            result = sb.toString();

        } catch (Exception e) {
            // On any failure the exception is printed and null is returned, so printOpenFiles then
            // prints "null".
            e.printStackTrace();
        }
        return result;
    }

}
