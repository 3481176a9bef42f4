/*
 * Runnable that asks SplitCompat's split file logic to clean storage for a collection of feature
 * names. Any failure is logged instead of being thrown.
 */
package com.alibaba.android.split.core.splitcompat;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashSet;

public final class SplitFileCleaner implements Runnable {
    private static transient IpChange $ipChange;

    private final SplitCompat splitCompat;
    /**
     * Names handed to clean. The one-argument constructor gives an empty HashSet.
     */
    private Collection<String> featureNames;

    public SplitFileCleaner(SplitCompat splitCompat) {
        this(splitCompat, new HashSet<String>());
    }

    public SplitFileCleaner(
            SplitCompat splitCompat, Collection<String> featureNames) {
        this.splitCompat = splitCompat;
        this.featureNames = featureNames;
    }

    @Override
    public final void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "168040")) {
            ipChange.ipc$dispatch("168040", new Object[]{this});
        } else {
            try {
                splitCompat.getSplitFileLogic().clean(featureNames);
            } catch (Exception ex) {
                Log.e("SplitCompat", "Failed to cleanup splitcompat storage", ex);
            }
        }
    }
}
