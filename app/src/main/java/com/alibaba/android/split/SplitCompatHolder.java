/* Stand-in for the dynamic-feature (split install) SDK: hands out the app's SplitCompat. It names the
 * program's own SplitCompat, so it stays beside it until both are in the build. */
package com.alibaba.android.split;

import com.alibaba.android.split.core.splitcompat.SplitCompat;

public class SplitCompatHolder {
    public static SplitCompat get() {
        return SplitCompat.getInstance();
    }
}
