/*
 * Checks with a single character scan whether a string has the shape of an IPv4 or IPv6 address.
 * Each check tracks the value of the current group and the separator count, and it rejects as soon
 * as either leaves its range.
 */
package me.ele.android.network.util;

import android.text.TextUtils;

/**
 * 校验ip地址的有效性
 */
public class IpValidator {

    public static boolean isIpv4(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        final char[] value = ip.toCharArray();
        if (value.length < 7 || value.length > 15) {
            return false;
        }

        int result = 0;
        int dotNum = 0;

        for (int i = 0; i < value.length; i++) {
            char c = value[i];
            if (c >= '0' && c <= '9') {
                result = result * 10 + c - '0';
                if (result > 255) {
                    return false;
                }
            } else if (c == '.') {
                dotNum++;
                if (dotNum > 3) {
                    return false;
                }
                result = 0;
            } else {
                return false;
            }
        }

        return true;
    }

    public static boolean isIpv6(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        final char[] value = ip.toCharArray();
        if (value.length < 2) {
            return false;
        }

        int temp = 0;
        int dotNum = 0;
        boolean doubleColon = false;

        int start = 0;
        // A leading colon is allowed only as the start of "::"; skipping it lets the second colon
        // register as the double colon, while the skipped one still counts toward the limit.
        if (value[0] == ':') {
            if (value[1] != ':') {
                return false;
            }

            start = 1;
            dotNum++;
        }

        // true while the previous character was a colon (or at the start)
        boolean hasMore = true;
        for (int i = start; i < value.length; i++) {
            int v = Character.digit(value[i], 16);
            if (v != -1) {
                // Each hex digit shifts the group left by four bits, so a group such as 1ffff
                // exceeds 0xffff and fails.
                temp = (temp << 4) + v;
                if (temp > 0xffff) {
                    return false;
                }
                hasMore = false;
            } else if (value[i] == ':') {
                dotNum++;
                if (dotNum > 7) {
                    return false;
                }

                // A colon directly after another colon marks "::", which is allowed only once.
                if (hasMore) {
                    if (!doubleColon) {
                        doubleColon = true;
                    } else {
                        return false;
                    }
                } else {
                    temp = 0;
                    hasMore = true;
                }
            } else {
                return false;
            }
        }

        // Without "::", a full address needs seven colons, which means eight groups.
        return doubleColon ? true : dotNum >= 7;
    }
}
