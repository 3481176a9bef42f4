// Stand-in for a native leak record of the memory monitor (com.kwai.koom.nativeoom.leakmonitor.LeakRecord).
package com.kwai.koom.nativeoom.leakmonitor;

public class LeakRecord {
    public final String soName;
    public final long size;

    public LeakRecord(String soName, long size) {
        this.soName = soName;
        this.size = size;
    }

    @Override
    public String toString() {
        return "LeakRecord{so=" + soName + ", size=" + size + "}\n";
    }
}
