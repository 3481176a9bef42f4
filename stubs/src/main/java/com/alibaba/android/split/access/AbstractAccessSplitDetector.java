// Stand-in for the dynamic-feature (split install) SDK: only the members that the program calls.
package com.alibaba.android.split.access;

/** Names the classes that live in feature splits; the build supplies the implementation. */
public abstract class AbstractAccessSplitDetector {
    public abstract String[] getAccessClasses();
}
