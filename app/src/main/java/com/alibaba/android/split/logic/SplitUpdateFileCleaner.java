/*
 * A Runnable that holds a SplitCompat and an update version string, both set only by its
 * constructor.
 */
package com.alibaba.android.split.logic;

import com.alibaba.android.split.core.splitcompat.SplitCompat;

public class SplitUpdateFileCleaner implements Runnable {

    private SplitCompat splitLoaderCompat;
    private String currentUpdateVersion;

    /**
     * Stores both arguments as given, with no null checks, so either field may be null.
     */
    public SplitUpdateFileCleaner(SplitCompat splitLoaderCompat, String currentUpdateVersion) {
        this.splitLoaderCompat = splitLoaderCompat;
        this.currentUpdateVersion = currentUpdateVersion;
    }

    @Override
    @Deprecated
    public void run() {
    }

}
