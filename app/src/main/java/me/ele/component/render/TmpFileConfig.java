/*
 * Reads settings from files under /data/local/tmp/: exists checks for a file, and readLong parses
 * its first line as a long.
 */
package me.ele.component.render;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads values from files under /data/local/tmp/.
 */
public class TmpFileConfig {
    private static final String TMP_DIR = "/data/local/tmp/";

    public static boolean exists(String fileName) {
        return new File(TMP_DIR, fileName).exists();
    }

    public static long readLong(String fileName, long defaultValue) {
        long value = defaultValue;
        File file = new File(TMP_DIR, fileName);

        if (!file.exists()) {
            return defaultValue;
        }

        try {
            RandomAccessFile reader = new RandomAccessFile(file, "r");
            // Any read or parse failure gives the default; an empty file makes readLine return
            // null, which Long.parseLong rejects with NumberFormatException.
            value = Long.parseLong(reader.readLine());
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return defaultValue;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
        return value;
    }
}
