/* Stand-in for the dynamic-feature (split install) SDK:  where feature files are stored. */
package com.alibaba.android.split;

import android.os.Environment;
import android.os.StatFs;

public class EnvironmentUtils {
    private static final long MIN_FREE_BYTES = 100L * 1024 * 1024;

    /** Whether the data partition has more than 100 MB free. */
    public static boolean isHasMoreAvaliableSpace() {
        try {
            StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
            return fs.getAvailableBytes() > MIN_FREE_BYTES;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
