// Stand-in for the mini-app kernel's API (com.alibaba.triver.tools.utils): the kernel is not had here.
package com.alibaba.triver.tools.utils;

public class ReportUtils {

    /**
     * Compares two dotted versions part by part as numbers: above 0 when the first is newer, below
     * 0 when older, 0 when equal. A missing or non-numeric part counts as 0.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.split("\\.");
        int count = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < count; i++) {
            int diff = Long.compare(part(parts1, i), part(parts2, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int index) {
        if (index >= parts.length) {
            return 0;
        }
        try {
            return Long.parseLong(parts[index].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
