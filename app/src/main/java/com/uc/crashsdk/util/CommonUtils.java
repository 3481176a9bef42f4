package com.uc.crashsdk.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Small file and string helpers of the crash sdk.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable th) {
            handleException(th);
        }
    }

    public static void handleException(Throwable th) {
        CrashUtils.reportException(th);
    }

    /** The whole content of the file, or null when it cannot be read. */
    public static byte[] readFileBytes(File file) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = fis.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } catch (Throwable th) {
            handleException(th);
            return null;
        } finally {
            closeQuietly(fis);
        }
    }

    /** Writes data over the file; false when it fails. */
    public static boolean writeFile(File file, byte[] data) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return true;
        } catch (Throwable th) {
            handleException(th);
            return false;
        } finally {
            closeQuietly(fos);
        }
    }
}
