/*
 * Syntax checks for IPv4 and IPv6 literals. Each check makes a single pass over the characters,
 * tracking the current group's numeric value and the number of separators seen. It returns false
 * at the first bad character or oversized group.
 */
package me.ele.android.network.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class IpAddressValidator {

    private static transient IpChange $ipChange;

    public static boolean isIPv4(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166691")) {
            return ((Boolean) ipChange.ipc$dispatch("166691", new Object[]{str})).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char[] charArray = str.toCharArray();
        if (charArray.length >= 7 && charArray.length <= 15) {
            int i = 0;
            int i2 = 0;
            for (int i3 = 0; i3 < charArray.length; i3++) {
                char c = charArray[i3];
                if (c >= '0' && c <= '9') {
                    // Subtracting 48, the code of '0', turns the character into its digit: for
                    // "25" the value goes 2, then 2*10+5 = 25.
                    i = ((i * 10) + c) - 48;
                    if (i > 255) {
                        return false;
                    }
                } else {
                    if (c != '.') {
                        return false;
                    }
                    // More than three dots is rejected; each dot resets the group value to 0.
                    i2++;
                    if (i2 > 3) {
                        return false;
                    }
                    i = 0;
                }
            }
            return true;
        }
        return false;
    }

    public static boolean isIPv6(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "166706")) {
            return ((Boolean) ipChange.ipc$dispatch("166706", new Object[]{str})).booleanValue();
        }
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // z: a "::" has been seen, z2: the previous character was a colon (or start)
        boolean z = false;
        boolean z2 = true;
        int i = 0;
        int i2 = 0;
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            return false;
        }
        // A leading colon is accepted only as the start of "::"; the scan then begins at the
        // second colon, with one colon already counted.
        if (charArray[0] == ':') {
            if (charArray[1] != ':') {
                return false;
            }
            i2 = 1;
            i = 1;
        }
        int i3 = 0;
        for (int i4 = i; i4 < charArray.length; i4++) {
            char c = charArray[i4];
            int digit = Character.digit(c, 16);
            if (digit != -1) {
                // Each hex digit shifts the group value left four bits; a group worth more than
                // 65535, such as "10000", fails.
                i3 = (i3 << 4) + digit;
                if (i3 > 65535) {
                    return false;
                }
                z2 = false;
            } else if (c != ':') {
                return false;
            } else {
                i2++;
                if (i2 > 7) {
                    return false;
                }
                // A colon straight after another colon forms "::"; a second "::" fails.
                if (z2) {
                    if (z) {
                        return false;
                    }
                    z = true;
                } else {
                    i3 = 0;
                    z2 = true;
                }
            }
        }
        // The address is valid when "::" shortened it or all seven colons are present. Trace
        // "fe80::1": "fe80" gives 65152, the first colon resets the group, the second colon sets
        // z, then "1" follows, so the result is true.
        return z || i2 >= 7;
    }
}
