/*
 * Reads debug switches from files under /data/local/tmp: a file's existence acts as a flag, and
 * its first line can hold a long value.
 */
package me.ele.component.view;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DebugFlags {

    private static final String DEBUG_DIR = "/data/local/tmp/";

    public static boolean exists2(String filePath) {
        File file = new File(DEBUG_DIR, filePath);
        return file.exists();
    }

    /**
     * Falls back to defaultValue when the file is missing, unreadable, empty (readLine gives null,
     * which parseLong rejects) or not a number.
     */
    public static long readLong(String fileName, long defaultValue) {
        File file = new File(DEBUG_DIR, fileName);
        if (!file.exists()) {
            return defaultValue;
        }

        try {
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            long res = Long.parseLong(raf.readLine());
            raf.close();
            return res;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
