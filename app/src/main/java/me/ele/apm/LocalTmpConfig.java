package me.ele.apm;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LocalTmpConfig {
    private static final String tmpDir = "/data/local/tmp/";

    /**
     * Reads the first line of a file in /data/local/tmp/ as a long, falling back to the default
     * when the file is missing or its content cannot be read or parsed.
     */
    public static long readLong(String name, long defValue) {
        File file = new File(tmpDir, name);
        if (!file.exists()) {
            return defValue;
        }
        try {
            RandomAccessFile reader = new RandomAccessFile(file, "r");
            // An empty file makes readLine return null, which parseLong rejects, so the default is
            // returned; the first line must be only digits, with no surrounding spaces.
            long result = Long.parseLong(reader.readLine());
            reader.close();
            return result;
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static boolean fileExists(String name) {
        return new File(tmpDir, name).exists();
    }
}
