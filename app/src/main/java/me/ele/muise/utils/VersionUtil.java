/*
 * Compares dot-separated version strings by parsing each part as an int and comparing left to
 * right; the boolean helpers all rest on compareVersions, and less-than is greater-than with the
 * arguments swapped.
 */
package me.ele.muise.utils;

import android.text.TextUtils;

/**
 * <pre>
 * 版本比较工具类
 * </pre>
 */
public class VersionUtil {

    /**
     * 低于
     */
    private static int LESS = -1;

    /**
     * 高于
     */
    private static int GREATER = 1;

    /**
     * 等于
     */
    private static int EQUAL = 0;

    /**
     * 等于 是否等于
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 返回是否等于
     */
    public static boolean isVersionEqual(String version1, String version2) {
        // Identical strings, two nulls included, are equal without parsing; otherwise a
        // non-numeric part throws NumberFormatException to the caller, unlike the two methods
        // below, which print it and return false.
        if (TextUtils.equals(version1, version2)) {
            return true;
        }
        return compareVersions(version1, version2) == EQUAL;
    }

    /**
     * 小于 是否低于
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 返回是否小于
     */
    public static boolean isVersionLessThan(String version1, String version2) {
        boolean result = false;
        try {
            result = compareLessThan(version1, version2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 大于 是否高于
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 返回是否大于
     */
    public static boolean isVersionGreaterThan(String version1, String version2) {
        boolean result = false;
        try {
            result = compareGreaterThan(version1, version2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 对比 是否低于
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 返回是否小于
     */
    private static boolean compareLessThan(String version1, String version2) {
        // "1.2" less than "1.10" is checked as "1.10" greater than "1.2", which holds because 10 >
        // 2 as integers.
        return compareGreaterThan(version2, version1);
    }

    /**
     * 对比 高于
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 否高于
     */
    private static boolean compareGreaterThan(String version1, String version2) {
        return compareVersions(version1, version2) == GREATER;
    }

    /**
     * 比较数字大小，如果都相等则判定相等即可
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 返回结果 -1,1,0
     */
    private static int compareVersions(String version1, String version2) {
        // split takes a regex, so the dot is escaped; "1.2.3" becomes ["1", "2", "3"].
        String[] array1 = version1.split("\\.");
        String[] array2 = version2.split("\\.");
        String str1;
        String str2;
        int n1;
        int n2;
        // Each branch compares parts pairwise up to the shorter length and returns on the first
        // difference; 1.2.0 vs 1.10.0 gives LESS at the second part since 2 < 10.
        if (array1.length == array2.length) {
            for (int i = 0; i < array1.length; i++) {
                str1 = array1[i];
                str2 = array2[i];
                n1 = Integer.parseInt(str1);
                n2 = Integer.parseInt(str2);
                if (n1 != n2) {
                    return n1 > n2 ? GREATER : LESS;
                }
            }
            return EQUAL;
        } else if (array1.length < array2.length) {
            for (int i = 0; i < array1.length; i++) {
                str1 = array1[i];
                str2 = array2[i];
                n1 = Integer.parseInt(str1);
                n2 = Integer.parseInt(str2);
                if (n1 != n2) {
                    return n1 > n2 ? GREATER : LESS;
                }
            }
            //[1.1]和[1.1.0]相等
            return Integer.parseInt(array2[array2.length - 1]) != 0 ? LESS : EQUAL;
        } else {
            // Mirror of the branch above with the roles swapped, so 1.1.3 vs 1.1 is GREATER.
            for (int i = 0; i < array2.length; i++) {
                str1 = array1[i];
                str2 = array2[i];
                n1 = Integer.parseInt(str1);
                n2 = Integer.parseInt(str2);
                if (n1 != n2) {
                    return n1 > n2 ? GREATER : LESS;
                }
            }
            //[1.1.0]和[1.1]相等
            return Integer.parseInt(array1[array1.length - 1]) != 0 ? GREATER : EQUAL;
        }
    }

}
