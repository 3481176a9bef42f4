/*
 * A thin instance facade over static SplitCompat calls: the two load overloads delegate to
 * installDefferd, with or without module names, and isSplitCompatMode returns hasInstance.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;

import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SplitCompatLoader {
    private static transient IpChange $ipChange;

    public boolean load(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167878")) {
            return ((Boolean) ipChange.ipc$dispatch("167878", new Object[]{this, context})).booleanValue();
        }
        // Returns whatever installDefferd reports for the context, with no module names given.
        return SplitCompat.installDefferd(context);
    }

    public boolean load(Context context, String... moduleNames) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167889")) {
            return ((Boolean) ipChange.ipc$dispatch("167889", new Object[]{this, context, moduleNames})).booleanValue();
        }
        // An empty varargs array is passed through unchanged, and installDefferd decides how to
        // treat it.
        return SplitCompat.installDefferd(context, moduleNames);
    }

    public boolean isSplitCompatMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167870")) {
            return ((Boolean) ipChange.ipc$dispatch("167870", new Object[]{this})).booleanValue();
        }
        // Reports whether a SplitCompat instance exists, as hasInstance answers it.
        return SplitCompat.hasInstance();
    }
}
