/*
 * Compares dotted numeric version strings segment by segment, returning a negative, zero or
 * positive difference.
 */
package me.ele.android.lmagex.utils;

public class VersionUtils {

    public static int compareVersions(String version1, String version2) {
        String[] arr1 = version1.split("\\.", -1);
        String[] arr2 = version2.split("\\.", -1);

        int len1 = arr1.length;
        int len2 = arr2.length;

        for (int i = 0, minLen = Math.min(len1, len2); i < minLen; i++) {
            int num1 = "".equals(arr1[i]) ? 0 : Integer.parseInt(arr1[i]);
            int num2 = "".equals(arr2[i]) ? 0 : Integer.parseInt(arr2[i]);
            if (num1 != num2) {
                return num1 - num2;
            }
        }
        // If the shared segments are equal, more segments wins, so "1.2" against "1.2.0" gives -1.
        // Empty segments count as 0.
        return len1 - len2;
    }
}
