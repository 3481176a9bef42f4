/*
 * Converts loosely typed values to float, int or boolean, and returns the caller's default instead
 * of throwing when the input is null, empty or unparsable.
 */
package com.taobao.monitor.adapter.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ParseUtil {
    private static transient IpChange $ipChange;

    public static float getSafeFloat(String str, float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134794")) {
            return ((Float) change.ipc$dispatch("134794", new Object[]{str, Float.valueOf(f)})).floatValue();
        }
        // Null or empty text returns f directly; "1.5" gives 1.5f, while "abc" throws
        // NumberFormatException and also yields f.
        try {
            return !TextUtils.isEmpty(str) ? Float.parseFloat(str) : f;
        } catch (Exception unused) {
            return f;
        }
    }

    public static int getSafeInt(String str, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134801")) {
            return ((Integer) change.ipc$dispatch("134801", new Object[]{str, Integer.valueOf(i)})).intValue();
        }
        // "42" gives 42, but "4.2" or a number beyond int range fails parseInt and returns i.
        try {
            return !TextUtils.isEmpty(str) ? Integer.parseInt(str) : i;
        } catch (Exception unused) {
            return i;
        }
    }

    public static boolean getSafeBoolean(Object obj, boolean z) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134787")) {
            return ((Boolean) change.ipc$dispatch("134787", new Object[]{obj, Boolean.valueOf(z)})).booleanValue();
        }
        if (obj == null) {
            return z;
        }
        // Boolean.parseBoolean accepts only "true" in any letter case, so "TRUE" gives true while
        // "yes" gives false, not z.
        try {
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            if ((obj instanceof String) && !TextUtils.isEmpty((String) obj)) {
                return Boolean.parseBoolean((String) obj);
            }
            // Other objects go through toString, so an Integer 1 becomes "1" and parses as false.
            String text = obj.toString();
            return TextUtils.isEmpty(text) ? z : Boolean.parseBoolean(text);
        } catch (Exception unused) {
            return z;
        }
    }
}
