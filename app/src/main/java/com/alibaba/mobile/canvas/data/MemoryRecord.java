/*
 * Holds free, total and used JVM heap figures. jvmUsed is a plain field and holds a value only
 * once a caller assigns the result of calculateJavaVmUsed.
 */
package com.alibaba.mobile.canvas.data;

public class MemoryRecord {

    public long jvmFree;
    public long jvmTotal;
    public long jvmUsed;

    public long calculateJavaVmUsed() {
        // For example, a total of 64 MB with 20 MB free gives 44 MB used.
        return jvmTotal - jvmFree;
    }

    @Override
    public String toString() {
        return String.format("MemoryRecord(#%s){jvmTotal=%s,jvmUsed=%s,jvmFree=%s}",
                String.valueOf(hashCode()), String.valueOf(jvmTotal),
                String.valueOf(jvmUsed), String.valueOf(jvmFree));
    }
}
