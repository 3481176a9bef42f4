/*
 * Compares dotted numeric version strings such as "10.2.1". Every public check goes through
 * compareVersions, which parses each dot-separated part as an int and compares part by part.
 * isLessThan is isGreaterThan with its arguments swapped.
 */
package me.ele.muise.utils;

import android.text.TextUtils;

public class VersionUtils {
    private static int EQUAL = 0;
    private static int GREATER = 1;
    private static int LESS = -1;

    /**
     * Two identical strings, including two nulls, are equal without parsing. Otherwise a null or
     * non-numeric part throws out of this method, unlike in the two methods below.
     */
    public static boolean isEqual(String version1, String version2) {
        if (TextUtils.equals(version1, version2)) {
            return true;
        }
        int result = compareVersions(version1, version2);
        if (result == EQUAL) {
            return true;
        }
        return false;
    }

    /**
     * Any parse or null failure is logged and reported as false.
     */
    public static boolean isLessThan(String version1, String version2) {
        boolean result = false;
        try {
            result = isLessThanRaw(version1, version2);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static boolean isGreaterThan(String version1, String version2) {
        try {
            return isGreaterThanRaw(version1, version2);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isLessThanRaw(String version1, String version2) {
        return isGreaterThanRaw(version2, version1);
    }

    private static boolean isGreaterThanRaw(String version1, String version2) {
        if (compareVersions(version1, version2) == GREATER) {
            return true;
        }
        return false;
    }

    /**
     * Parts are compared as numbers, not text, so "1.10" is GREATER than "1.9".
     */
    private static int compareVersions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        if (parts1.length == parts2.length) {
            for (int i = 0; i < parts1.length; i++) {
                String part1 = parts1[i];
                String part2 = parts2[i];
                int p1 = Integer.parseInt(part1);
                int p2 = Integer.parseInt(part2);
                if (p1 == p2) {
                    continue;
                } else {
                    if (p1 > p2) {
                        return GREATER;
                    }
                    return LESS;
                }
            }
            return EQUAL;
        } else if (parts1.length < parts2.length) {
            for (int i = 0; i < parts1.length; i++) {
                String part1 = parts1[i];
                String part2 = parts2[i];
                int p1 = Integer.parseInt(part1);
                int p2 = Integer.parseInt(part2);
                if (p1 == p2) {
                    continue;
                } else {
                    if (p1 > p2) {
                        return GREATER;
                    }
                    return LESS;
                }
            }
            if (Integer.parseInt(parts2[parts2.length - 1]) == 0) {
                return EQUAL;
            }
            return LESS;
        } else {
            for (int i = 0; i < parts2.length; i++) {
                String part1 = parts1[i];
                String part2 = parts2[i];
                int p1 = Integer.parseInt(part1);
                int p2 = Integer.parseInt(part2);
                if (p1 == p2) {
                    continue;
                } else {
                    if (p1 > p2) {
                        return GREATER;
                    }
                    return LESS;
                }
            }
            if (Integer.parseInt(parts1[parts1.length - 1]) == 0) {
                return EQUAL;
            }
            return GREATER;
        }
    }
}
