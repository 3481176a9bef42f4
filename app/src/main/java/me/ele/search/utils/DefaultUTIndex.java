/*
 * Plain holder of one int tracking index for the UTIndex contract. The value starts at 0 and
 * changes only through setUtIndex, and create() returns a new instance unless an IpChange handles
 * the call.
 */
package me.ele.search.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultUTIndex implements UTIndex {

    private static transient IpChange $ipChange;
    private int utIndex;

    @Override // me.ele.search.utils.UTIndex
    public int getUtIndex() {
        if (AndroidInstantRuntime.support($ipChange, "7122")) {
            return ((Integer) $ipChange.ipc$dispatch("7122", new Object[]{this})).intValue();
        }
        return this.utIndex;
    }

    @Override // me.ele.search.utils.UTIndex
    public void setUtIndex(int i) {
        if (AndroidInstantRuntime.support($ipChange, "7124")) {
            $ipChange.ipc$dispatch("7124", new Object[]{this, Integer.valueOf(i)});
        } else {
            this.utIndex = i;
        }
    }

    public static DefaultUTIndex create() {
        return AndroidInstantRuntime.support($ipChange, "7119") ? (DefaultUTIndex) $ipChange.ipc$dispatch("7119", new Object[0]) : new DefaultUTIndex();
    }
}
