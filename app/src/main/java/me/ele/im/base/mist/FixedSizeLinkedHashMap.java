/*
 * LinkedHashMap in access order that removes its least recently accessed entry once its size
 * passes the limit read from mMax, which the constructor sets.
 */
package me.ele.im.base.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 限制size的LinkedHashMap
 */
public class FixedSizeLinkedHashMap extends LinkedHashMap {
    private static transient /* synthetic */ IpChange $ipChange;
    private static int mMax;
    private static final long serialVersionUID = 6918023506928428613L;

    /**
     * Called after each put. With a limit of 30, the 31st distinct key makes the size 31 > 30, so
     * the head entry, the one read or written longest ago, is removed.
     */
    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "22249")) {
            return size() > this.mMax;
        }
        return ((Boolean) ipChange.ipc$dispatch("22249", new Object[]{this, eldest})).booleanValue();
    }

    public FixedSizeLinkedHashMap(int size) {
        // The true flag selects access order, so get also moves an entry to the tail and keeps it
        // from being evicted next.
        super(size, 0.75f, true);
        this.mMax = size;
    }
}
