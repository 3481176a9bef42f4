/*
 * Checks whether a string looks like an IPv4 or IPv6 literal by scanning its characters once with
 * small counters, without parsing it into an address.
 */
package me.ele.android.network.thread;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IpAddressUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1859814947);
    }

    public static boolean isIpv4(String address) {
        boolean valid;
        IpChange ipChange = $ipChange;
        boolean result = true;
        if (AndroidInstantRuntime.support(ipChange, "115876")) {
            return ((Boolean) ipChange.ipc$dispatch("115876", new Object[]{address})).booleanValue();
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        char[] array = address.toCharArray();
        if (array.length < 7 || array.length > 15) {
            return false;
        }
        int dotCount = 0;
        int tempInt = 0;
        int index = 0;
        while (true) {
            if (index >= array.length) {
                valid = true;
                break;
            }
            char currentChar = array[index];
            if (!(currentChar >= '0' && currentChar <= '9')) {
                // The dot count is raised inside the condition; a fourth dot or any other
                // non-digit character ends the scan as invalid, and a dot resets the run value.
                if (currentChar != '.' || (dotCount = dotCount + 1) > 3) {
                    valid = false;
                    break;
                } else {
                    tempInt = 0;
                }
            } else {
                tempInt = (tempInt * 10) + (currentChar - '0');
                if (tempInt > 255) {
                    valid = false;
                    break;
                }
            }
            index++;
        }
        if (!valid) {
            result = false;
        }
        return result;
    }

    /**
     * Reads hex digits into the current group, with each colon ending a group; an empty group
     * before a colon marks the single allowed "::" compression. Any group above 0xFFFF, more than
     * seven colons, a second compression, or a character that is neither hex nor a colon returns
     * false.
     */
    public static boolean isIpv6(String address) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115903")) {
            return ((Boolean) ipChange.ipc$dispatch("115903", new Object[]{address})).booleanValue();
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        char[] array = address.toCharArray();
        if (array.length < 2) {
            return false;
        }
        int index;
        boolean hasCompressedGroup;
        int colonCount;
        // A leading "::" counts as the compressed group's first colon.
        if (array[0] == ':') {
            if (array[1] != ':') {
                return false;
            }
            // For "::1", the colon at index 1 finds an empty group and sets the compression flag,
            // then "1" fills a group, and the result is true.
            index = 1;
            hasCompressedGroup = false;
            colonCount = 1;
        } else {
            index = 0;
            hasCompressedGroup = false;
            colonCount = 0;
        }
        int groupValue = 0;
        boolean groupEmpty = true;
        for (; index < array.length; index++) {
            char currentChar = array[index];
            // Character.digit with radix 16 accepts 0-9, a-f and A-F and returns -1 otherwise.
            // "ffff" builds 65535, and a fifth hex digit such as "ffff0" pushes the value past the
            // limit.
            int value = Character.digit(currentChar, 16);
            if (value != -1) {
                groupValue = (groupValue << 4) + value;
                if (groupValue > 65535) {
                    return false;
                }
                groupEmpty = false;
            } else {
                if (currentChar != ':') {
                    return false;
                }
                if (++colonCount > 7) {
                    return false;
                }
                // A colon that follows another colon with no digits between marks the compression;
                // a second such place returns false, as in "1::2::3".
                if (groupEmpty) {
                    if (hasCompressedGroup) {
                        return false;
                    }
                    hasCompressedGroup = true;
                } else {
                    groupValue = 0;
                    groupEmpty = true;
                }
            }
        }
        // "1:2:3:4:5:6:7:8" has seven colons and no compression, so it passes, while "1:2:3" has
        // two colons and no compression, so it fails.
        return hasCompressedGroup || colonCount >= 7;
    }
}
