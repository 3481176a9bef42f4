/*
 * Reads Android system properties by running the getprop command and keeping the first line it
 * prints, and tests values for blankness. The ROM version readers pass each getProp result to
 * isBlank.
 */
package me.ele.registry.rom;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class SystemPropertyUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-229993560);
    }

    private SystemPropertyUtil() {
    }

    static String getProp(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174681")) {
            return (String) change.ipc$dispatch("174681", new Object[]{key});
        }
        BufferedReader reader = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + key);
            reader = new BufferedReader(new InputStreamReader(
                p.getInputStream()), 1024);
            // Only the first output line is kept. readLine gives null when the command prints
            // nothing, and an IOException also yields null.
            String line = reader.readLine();
            reader.close();
            return line;
        } catch (IOException e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static boolean isBlank(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "174702")) {
            return (Boolean) change.ipc$dispatch("174702", new Object[]{text});
        }
        // Null, empty and whitespace-only text all count as blank: three spaces, for example, trim
        // to an empty string, so isBlank returns true.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim());
    }

}
