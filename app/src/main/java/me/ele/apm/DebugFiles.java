/*
 * Reads debug switches from files under /data/local/tmp: whether a named file exists, or a long
 * parsed from a file's first line.
 */
package me.ele.apm;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DebugFiles {

    private static final String TMP_DIR = "/data/local/tmp/";

    public static boolean fileExists(String filename) {

        File file = new File(TMP_DIR, filename);
        return file.exists();
    }

    /**
     * Returns defaultValue when the file is missing, unreadable or empty, or its first line is not
     * a plain long; "1500" gives 1500, "15 ms" gives the default.
     */
    public static long readLongFile(String filename, long defaultValue) {

        File file = new File(TMP_DIR, filename);
        if (!file.exists()) {
            return defaultValue;
        }
        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            String val = randomAccessFile.readLine();
            long retVal = Long.parseLong(val);
            randomAccessFile.close();
            return retVal;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

}
