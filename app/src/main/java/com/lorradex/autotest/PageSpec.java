/*
 * Holds the four values a page is built from plus a settable index, and routes each accessor
 * through a runtime patch check before falling back to the stored field. Because the fields are
 * public, code that reads or writes them directly skips that check.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 347, 316})
public class PageSpec {
    // index is not set here, so it stays 0 until setIndex is called.
    public PageSpec(int pageCount, double startRatio, int startOffset, int pageLimit) {
        count = pageCount;
        ratio = startRatio;
        offset = startOffset;
        limit = pageLimit;
    }

    public void setIndex(int i) {
        // When support reports a patch for this method's key, the call is dispatched with this
        // instance and the argument, and the field stays unwritten.
        if (AndroidInstantRuntime.support($ipChange, "194225")) {
            $ipChange.ipc$dispatch("194225", new Object[]{this, i});
            return;
        }
        index = i;
    }

    public int getLimit() {
        // A patched result comes back boxed and is cast to Integer before unwrapping; the other
        // getters follow the same pattern.
        return AndroidInstantRuntime.support($ipChange, "194251") ? ((Integer) $ipChange.ipc$dispatch("194251", new Object[]{this})).intValue() : limit;
    }

    public int getCount() {
        return AndroidInstantRuntime.support($ipChange, "194198") ? ((Integer) $ipChange.ipc$dispatch("194198", new Object[]{this})).intValue() : count;
    }

    public double getRatio() {
        return AndroidInstantRuntime.support($ipChange, "194210") ? ((Double) $ipChange.ipc$dispatch("194210", new Object[]{this})).doubleValue() : ratio;
    }

    public int getOffset() {
        return AndroidInstantRuntime.support($ipChange, "194184") ? ((Integer) $ipChange.ipc$dispatch("194184", new Object[]{this})).intValue() : offset;
    }

    // Looked up by name by the instant-run patch runtime.
    private static transient IpChange $ipChange;

    public int count;

    public double ratio;

    public int offset;

    public int limit;

    // Only setIndex touches this through the patch check; no getter exists for it.
    public int index;
}
