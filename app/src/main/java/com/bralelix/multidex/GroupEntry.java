/*
 * A single item with a size that groups hold and sum, ordered so that larger entries come first;
 * the size is 0 with the no-argument constructor until setSize or the other constructor gives it a
 * value.
 */
package com.bralelix.multidex;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class GroupEntry implements Comparable<GroupEntry> {
    public static transient volatile IpChange $ipChange;

    private long size;

    static {
        ReportUtil.addClassCallTime(1880700053);
        ReportUtil.addClassCallTime(415966670);
    }

    public GroupEntry() {
    }

    public GroupEntry(long size) {
        this.size = size;
    }

    @Override
    public int compareTo(@NonNull GroupEntry object) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("4149b5b4", new Object[]{this, object})).intValue();
        }
        // Returns -1 when this entry is strictly bigger and 1 otherwise, so a list of 1, 5, 3
        // sorts to 5, 3, 1.
        return (this.getSize() - object.getSize()) > 0 ? -1 : 1;
    }

    public long getSize() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("ae43b972", new Object[]{this})).longValue();
        }
        return size;
    }

    public void setSize(long size) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // When the hook is set, the new size is passed to it boxed and the field is left
            // unchanged.
            ipChange.ipc$dispatch("7687ad7a", new Object[]{this, new Long(size)});
        } else {
            this.size = size;
        }
    }
}
