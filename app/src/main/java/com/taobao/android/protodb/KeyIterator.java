/*
 * Walks a fixed array of key strings from front to back and wraps each one in a Key; a missing
 * array, or reading past the end, yields null rather than an exception.
 */
package com.taobao.android.protodb;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KeyIterator implements Iterator<Key> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2113551857);
        ReportUtil.addClassCallTime(-1617173270);
    }

    private final String[] keys;

    /**
     * Index of the next key to return; it only grows, so the iterator cannot be rewound.
     */
    private int index = 0;

    public KeyIterator(String[] keys) {
        this.keys = keys;
        this.index = 0;
    }

    @Override
    public Key next() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196806")) {
            return (Key) ipChange.ipc$dispatch("196806", new Object[]{this});
        } else if (keys == null || index >= keys.length) {
            return null;
        } else {
            int i = index++;
            String key = keys[i];
            return new Key(key);
        }
    }
}
