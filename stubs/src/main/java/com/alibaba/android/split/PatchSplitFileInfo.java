/* Stand-in for the dynamic-feature (split install) SDK:  a feature file delivered as a patch to the installed one. */
package com.alibaba.android.split;

public class PatchSplitFileInfo extends SplitFileInfo {
    public String baseMd5;
}
