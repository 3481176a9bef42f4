/*
 * Reads debug switches from files under /data/local/tmp, such as a long on a file's first line.
 */
package me.ele.component.render;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DebugFileReader {
    private static final String DEBUG_DIR = "/data/local/tmp/";

    public static boolean exists2(String fileName) {
        File file = new File(DEBUG_DIR, fileName);
        return file.exists();
    }

    /**
     * A first line of "250" returns 250. A missing, empty or non-numeric file returns
     * defaultValue, since readLine's null makes parseLong throw.
     */
    public static long readLongOrDefault(String fileName, long defaultValue) {
        File file = new File(DEBUG_DIR, fileName);
        if (!file.exists()) {
            return defaultValue;
        }

        try {
            RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
            String content = randomAccessFile.readLine();
            long l = Long.parseLong(content);
            randomAccessFile.close();
            return l;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }

        return defaultValue;
    }
}
