/*
 * Reads small files from the fixed directory /data/local/tmp/: fileExists checks that a file is
 * present, and readLong parses its first line as a long.
 */
package me.ele.apm;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class TmpFiles {
    private static final String tmpDir = "/data/local/tmp/";

    public static boolean fileExists(String fileName) {
        File file = new File(tmpDir, fileName);
        return file.exists();
    }

    /**
     * Returns defaultVal if the file is absent or unreadable, if it is empty (readLine gives null,
     * which parseLong rejects), or if its first line is not a plain decimal long.
     */
    public static long readLong(String fileName, long defaultVal) {
        File file = new File(tmpDir, fileName);
        if (!file.exists()) {
            return defaultVal;
        }

        try {
            RandomAccessFile accessFile = new RandomAccessFile(file, "r");
            long value = Long.parseLong(accessFile.readLine());
            accessFile.close();
            return value;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            return defaultVal;
        }
    }
}
