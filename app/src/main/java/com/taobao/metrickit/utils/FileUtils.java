/*
 * Reads a whole file as a UTF-8 string, and writes or appends a string to a path, creating missing
 * parent directories first. Both methods print the stack trace on failure and report it through
 * the return value instead of throwing. A read gives null for a missing or unreadable file, and a
 * write gives false for an empty path or an I/O error. The String overload of the read only wraps
 * the path in a File.
 */
package com.taobao.metrickit.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {
    private static transient IpChange $ipChange;

    public static String getStrFromFile(File file) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111486")) {
            return (String)change.ipc$dispatch("111486", new Object[]{file});
        }

        String res = null;
        FileInputStream inputStream = null;
        try {
            // A missing file returns null at once; a null file throws inside the try and is
            // caught, so it also yields null.
            if (!file.exists()) return null;
            inputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by a single read. For an empty file
            // the zero-length read returns 0 rather than -1, so the result is an empty string, not
            // null.
            byte[] bytes = new byte[inputStream.available()];

            if (inputStream.read(bytes) != -1) {
                res = new String(bytes, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public static String getStrFromFile(String filePath) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111473")) {
            return (String)change.ipc$dispatch("111473", new Object[]{filePath});
        }

        return getStrFromFile(new File(filePath));
    }

    public static boolean writeTo(String path, String content, boolean append) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111501")) {
            return (Boolean)change.ipc$dispatch("111501", new Object[]{path, content, append});
        }

        // TextUtils.isEmpty is true for both null and an empty path, so neither reaches File.
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        BufferedWriter writer = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    // The result of mkdirs is not checked; if it fails, createNewFile or
                    // FileWriter throws and the method returns false.
                    parent.mkdirs();
                }
                file.createNewFile();
            }
            // With append true the text goes to the end of an existing file; with false the file
            // is truncated first.
            writer = new BufferedWriter(new FileWriter(path, append));
            writer.write(content);
            // Closing here flushes the buffer before returning true; the second close in finally
            // has no effect on an already closed BufferedWriter.
            writer.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
