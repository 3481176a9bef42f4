/*
 * Reads developer switches from files in /data/local/tmp: a flag is on when its file exists, and a
 * numeric flag takes its value from the file's first line.
 */
package me.ele.component2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DebugFlags {
    private static transient IpChange $ipChange;
    private static final String FLAG_DIR = "/data/local/tmp/";

    public static boolean flagExists(String flag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132325")) {
            return (Boolean) change.ipc$dispatch("132325", new Object[]{flag});
        }
        File file = new File(FLAG_DIR, flag);
        return file.exists();
    }

    /**
     * A missing file, an I/O error or a non-numeric first line give defaultValue; a first line of
     * 250 gives 250. An empty file makes readLine return null, and Long.parseLong(null) throws
     * NumberFormatException, so it also yields the default.
     */
    public static long readLongFlag(String flag, long defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "132316")) {
            return (Long) change.ipc$dispatch("132316", new Object[]{flag, defaultValue});
        }
        File file = new File(FLAG_DIR, flag);
        if (!file.exists()) {
            return defaultValue;
        }

        long value;
        try {
            RandomAccessFile accessFile = new RandomAccessFile(file, "r");
            value = Long.parseLong(accessFile.readLine());
            accessFile.close();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
            value = defaultValue;
        }

        return value;
    }
}
