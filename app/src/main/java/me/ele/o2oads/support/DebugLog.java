/*
 * Debug-only logging helpers: each print and log method checks AppState.isDebugMode and does
 * nothing otherwise, while stackTraceToString and execCommand always run. execCommand runs a
 * command and collects its standard output, which printOpenFiles uses to list the process's open
 * file descriptors.
 */
package me.ele.o2oads.support;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

import me.ele.base.AppState;

public class DebugLog {

    /**
     * Default tag for info and error.
     */
    private static final String TAG = "DebugLog";

    public static void printStdout(String content) {
        if (AppState.isDebugMode) {
            System.out.println(content);
        }
    }

    public static void info(String content) {
        if (AppState.isDebugMode) {
            Log.i(TAG, content);
        }
    }

    public static void infoWithTag(String tag, String content) {
        if (AppState.isDebugMode) {
            Log.i(tag, content);
        }
    }

    public static void error(String content) {
        if (AppState.isDebugMode) {
            Log.e(TAG, content);
        }
    }

    public static void errorWithTag(String tag, String content) {
        if (AppState.isDebugMode) {
            Log.e(tag, content);
        }
    }

    public static void errorWithTrace(String tag, String content, Throwable t) {
        if (AppState.isDebugMode) {
            Log.e(tag, content, t);
        }
    }


    /**
     * Renders the full trace, as printStackTrace would print it, into a String.
     */
    public static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        return stringWriter.toString();
    }

    // 打印当前进程打开的文件描述符
    public static void printOpenFiles() {
        // For pid 1234 the command is "ls -l /proc/1234/fd"; the result is printed even outside
        // debug mode and may be null.
        String out = execCommand("ls -l /proc/" + android.os.Process.myPid() + "/fd");
        System.out.println(out);
    }

    public static String execCommand(String command) {
        InputStream is = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder = null;
        try {
            // Only standard output is read; error output and the exit code are ignored.
            final Process process = Runtime.getRuntime().exec(command);
            is = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a "\r\n" terminator, so lines a and b yield "a\r\nb\r\n".
                stringBuilder.append(line).append("\r\n");
            }
            reader.close();
            return stringBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
