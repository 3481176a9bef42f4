/*
 * Reads switches from files under /data/local/tmp, either by checking that a file is there or by
 * reading a long number from its first line.
 */
package me.ele.component2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Flags stored in files, to control OKProvider behavior.
 * adb shell touch /data/local/tmp/xxx
 */
public class LocalTmpFlags {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TMP_DIR = "/data/local/tmp/";

    public static boolean fileExists(final String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167423")) {
            return (boolean) ipChange.ipc$dispatch("167423", new Object[]{name});
        }
        // Only whether the file is there counts; its contents are ignored.
        final File file = new File(TMP_DIR, name);
        return file.exists();
    }

    public static long readLongFlag(final String name, final long defVal) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167408")) {
            return (long) ipChange.ipc$dispatch("167408", new Object[]{name, defVal});
        }
        // A missing file returns defVal without opening anything.
        final File file = new File(TMP_DIR, name);
        if (!file.exists()) {
            return defVal;
        } else {
            try {
                final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
                final String line = randomAccessFile.readLine();
                // A file whose first line is 250 gives 250. An empty file makes readLine return
                // null, and parseLong then throws NumberFormatException.
                final long res = Long.parseLong(line);
                randomAccessFile.close();
                return res;
            } catch (IOException | NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return defVal;
    }
}
