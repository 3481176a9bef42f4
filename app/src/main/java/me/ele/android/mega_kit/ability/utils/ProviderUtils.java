/*
 * Reports the device's total storage and its total memory as strings, returning "unknown" when a
 * value can't be obtained.
 */
package me.ele.android.mega_kit.ability.utils;

import android.content.Context;
import android.os.StatFs;

import androidx.annotation.Nullable;

import com.alibaba.ability.utils.LoggingUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class ProviderUtils {

    private static final String TAG = "ProviderUtils";
    public static final String UNKNOWN = "unknown";

    public static String getStorageSize(@Nullable Context context) {
        if (context == null) {
            return UNKNOWN;
        }

        File file = context.getCacheDir().getParentFile();
        StatFs statFs = new StatFs(file.getAbsolutePath());
        long totalSpace = statFs.getTotalBytes();
        // Total bytes of the volume holding the cache directory's parent, divided by 10^9 with
        // integer division. For example, 64,000,000,000 bytes gives "64", and anything under 10^9
        // gives "0".
        return String.valueOf(totalSpace / 1000000000);
    }

    public static String getMaxMemSize() {

        FileReader localFileReader = null;
        BufferedReader localBufferedReader = null;

        try {
            localFileReader = new FileReader("/proc/meminfo");
            localBufferedReader = new BufferedReader(localFileReader);
            String line = localBufferedReader.readLine();
            if (line == null) {
                return UNKNOWN;
            }
            String[] ary = line.split("\\s+");
            // Expects exactly three tokens, as in "MemTotal: 3884000 kB". Any other shape returns
            // unknown.
            if (ary.length != 3) {
                return UNKNOWN;
            }
            // The kB figure divided by 1024*1024 and rounded up gives gigabytes as a double. For
            // example, 3884000 becomes 3.70, which prints as "4.0".
            return String.valueOf(Math.ceil(Double.parseDouble(ary[1]) / (1024 * 1024)));
        } catch (IOException e) {
            LoggingUtils.INSTANCE.logE(TAG, e.toString());
        } finally {
            // Both readers are closed here on every path that leaves the try block.
            IoUtils.safeClose(localFileReader);
            IoUtils.safeClose(localBufferedReader);
        }
        return UNKNOWN;
    }
}
