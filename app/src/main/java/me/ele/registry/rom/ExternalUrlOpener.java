/*
 * Helpers shared by the build-name lookups: one runs the getprop command for a property and
 * returns its first line of output, and the other decides whether such a value counts as missing.
 * Each lookup calls getProp, then passes the result to isBlank before using it.
 */
package me.ele.registry.rom;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class ExternalUrlOpener {

    private static transient /* synthetic */ IpChange $ipChange;

    static String getProp(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "169097")) {
            return (String) ipChange.ipc$dispatch("169097", new Object[]{name});
        }
        Process             process = null;
        BufferedReader      reader  = null;
        try {
            // Each call spawns its own getprop process, with the property name appended after a
            // space.
            process = Runtime.getRuntime().exec("getprop " + name);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is kept, and readLine gives null if the process printed nothing.
            String readLine = reader.readLine();
            reader.close();
            try {
                reader.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
            return readLine;
        } catch (IOException e) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception2) {
                    exception2.printStackTrace();
                }
            }
            return null;
        } catch (Throwable th) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception3) {
                    exception3.printStackTrace();
                }
            }
            throw th;
        }
    }

    /**
     * True for null, empty or whitespace-only input, so "  " trims to empty and counts as blank,
     * while " 9 " does not.
     */
    static boolean isBlank(String input) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "169098") ? ((Boolean) ipChange.ipc$dispatch("169098", new Object[]{input})).booleanValue() : TextUtils.isEmpty(input) || TextUtils.isEmpty(input.trim());
    }

    private ExternalUrlOpener() {
    }
}
