/*
 * Provides two static device helpers: a root check computed once and cached for the process, and a
 * formatter that turns a byte count into a short string with decimal units.
 */
package com.alibaba.ariver.commonability.core.util;

import java.io.File;
import java.lang.reflect.Method;

public class AOMPDeviceUtils {

    /**
     * Null until the first isRooted call; afterwards it holds the answer, so later calls skip the
     * reflection and file checks.
     */
    private static Boolean root = null;

    public static boolean isRooted() {
        if(root == null){
            String bit = null;
            try {
                Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("get", new Class[]{String.class});
                // Reads ro.secure by reflection; any failure leaves bit null, which falls through
                // to the su file check.
                bit = (String) get.invoke(null, new Object[]{"ro.secure"});
            } catch (Throwable t) {
            }
            // A value of "1" also falls through to the file check; only "0" returns true at once.
            if ("1".equals(bit)) {
            } else if (bit != null && "0".equals(bit)) {
                root = true;
                return root;
            }
            root = new File("/system/bin/su").exists() ||
                    new File("/system/xbin/su").exists();
            return root;
        }else {
            return root;
        }

    }

    public static String formatFileSize(long size) {
        long divideBase = 1000;
        float fileSize = size;
        String UNIT = " B";

        // Each step divides by 1000 once the value exceeds 900, so 950 bytes becomes 0.95 KB and
        // 1500 bytes becomes 1.5 KB.
        if (fileSize > divideBase - 100) {
            fileSize = fileSize / 1000;
            UNIT = " KB";
        }

        if (fileSize > divideBase - 100) {
            fileSize = fileSize / 1000;
            UNIT = " MB";
        }

        if (fileSize > divideBase - 100) {
            fileSize = fileSize / 1000;
            UNIT = " GB";
        }

        if (fileSize > divideBase - 100) {
            fileSize = fileSize / 1000;
            UNIT = " TB";
        }

        if (fileSize > divideBase - 100) {
            fileSize = fileSize / 1000;
            UNIT = " PB";
        }

        String template = "%.0f";
        // Values under 100 get two decimals, so 1500 bytes prints as "1.50 KB".
        if (fileSize < 1 || fileSize < 10 || fileSize < 100) {
            template = "%.2f";
        }

        return String.format(template, fileSize) + UNIT;
    }
}
