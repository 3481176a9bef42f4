/* Stand-in for the dynamic-feature (split install) SDK:  what the app knows about each feature by name. */
package com.alibaba.android.split;

public interface SplitInfoProvider {
    /** The feature's file info, or null when the app knows no feature of that name. */
    SplitFileInfo provide(String featureName);
}
