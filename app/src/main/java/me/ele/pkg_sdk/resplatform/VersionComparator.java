/*
 * Compares dot-separated numeric version strings segment by segment. compareVersions walks the
 * segments both versions share and returns at the first number that differs. If those are equal
 * and the lengths differ, the versions count as equal when the longer version's last segment is 0,
 * and otherwise the longer one is greater. isOlderVersion and isNewerVersion wrap it and return
 * false on any exception, while isSameVersion lets exceptions reach its caller.
 */
package me.ele.pkg_sdk.resplatform;

import android.text.TextUtils;

public class VersionComparator {
    /**
     * Result codes of compareVersions; the public checks test only for EQUAL and GREATER.
     */
    private static int GREATER = 1;
    private static int LESS = -1;
    private static int EQUAL = 0;


    /**
     * Identical strings, or both null, are equal without parsing; e.g. 1.0 and 1.0.0 are also
     * equal through the zero-tail rule. A single null or a non-numeric segment throws from
     * compareVersions to the caller.
     */
    public static boolean isSameVersion(String v1, String v2) {
        if (TextUtils.equals(v1,v2)) return true;
        return compareVersions(v1, v2) == EQUAL;
    }

    /**
     * 每个字段不超过5位，不要超过程序的整数字最大范围
     * 例如1.0.12 < 1.1，2.1 < 2.3.2
     */
    public static boolean isOlderVersion(String v1, String v2) {
        // True when v1 is older than v2; null or unparsable input is printed and yields false.
        try {
            return isLowerVersion(v1, v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isNewerVersion(String v1, String v2) {
        try {
            return isGreaterVersion(v1, v2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Swaps the arguments so only the GREATER result is needed: v1 is lower exactly when comparing
     * v2 with v1 gives GREATER.
     */
    private static boolean isLowerVersion(String v1, String v2) {
        return isGreaterVersion(v2, v1);
    }

    private static boolean isGreaterVersion(String v1, String v2) {
        return compareVersions(v1, v2) == GREATER;
    }

    // 如果 v1 > v2, 返回 1，即 GREATER
    private static int compareVersions(String version1, String version2) {
        // split takes a regex, so the dot is escaped. Each segment must parse as an int, so
        // 1.0-beta throws NumberFormatException.
        String[] arr1 = version1.split("\\.");
        String[] arr2 = version2.split("\\.");

        if (arr1.length == arr2.length) {
            for (int i = 0; i < arr1.length; i++) {
                String s1 = arr1[i];
                String s2 = arr2[i];
                int i1 = Integer.parseInt(s1);
                int i2 = Integer.parseInt(s2);
                if (i1 == i2) {
                    continue;
                } else {
                    return i1 > i2 ? GREATER : LESS;
                }
            }
            return EQUAL;
        } else if (arr1.length < arr2.length) {
            for (int i = 0; i < arr1.length; i++) {
                String s1 = arr1[i];
                String s2 = arr2[i];
                int i1 = Integer.parseInt(s1);
                int i2 = Integer.parseInt(s2);
                if (i1 == i2) {
                    continue;
                } else {
                    return i1 > i2 ? GREATER : LESS;
                }
            }
            // 如果前面的部分都相等，那么此时就要看，多余的版本位是不是0
            if (Integer.parseInt(arr2[arr2.length - 1]) == 0) {
                return EQUAL;
            } else {
                return LESS;
            }
        }

        // Here v1 has more segments, so the loop is bounded by v2's length, which keeps the index
        // in range for both arrays.
        for (int i = 0; i < arr2.length; i++) {
            String s1 = arr1[i];
            String s2 = arr2[i];
            int i1 = Integer.parseInt(s1);
            int i2 = Integer.parseInt(s2);
            if (i1 == i2) {
                continue;
            } else {
                return i1 > i2 ? GREATER : LESS;
            }
        }
        if (Integer.parseInt(arr1[arr1.length - 1]) == 0) {
            return EQUAL;
        } else {
            return GREATER;
        }

    }

}
