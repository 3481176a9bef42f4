// Stand-in for the mini-app kernel's resource helpers (com.alibaba.ariver.resource.api): the kernel is not had here.
package com.alibaba.ariver.resource.api;

/** Compares dotted version strings part by part, numbers as numbers. */
public class RVResourceUtils {

    /** Above 0 when v1 is newer than v2, below 0 when older, 0 when equal; a missing part counts as 0. */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.split("\\.");
        String[] b = v2 == null ? new String[0] : v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static CharSequence getPresetVersion(String p0) { return null; }
}
