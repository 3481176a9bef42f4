package com.alibaba.android.split;

import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.alibaba.android.split.core.splitcompat.SplitIdGetterImpl;

/**
 * Hands out the getter of installed split ids, backed by the app's SplitCompat.
 */
public class SplitIdGetterHolder {
    public static SplitIdGetter get() {
        return new SplitIdGetterImpl(SplitCompat.getInstance());
    }
}
