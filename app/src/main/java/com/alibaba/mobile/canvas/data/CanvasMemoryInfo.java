/*
 * Takes JVM heap snapshots at four canvas lifecycle points. Each record call replaces the matching
 * field with a fresh MemoryRecord built from Runtime. The fields start as empty records, so a
 * stage that was never recorded prints zeros.
 */
package com.alibaba.mobile.canvas.data;

/***
 * 内存统计工具, 需要手动触发记录的调用
 *
 * 使用方法
 * CanvasMemoryInfo canvasMemoryInfo = new CanvasMemoryInfo();
 * // 在创建 Canvas 实例前调用
 * canvasMemoryInfo.recordCreate();
 * // 在初始化完成后调用
 * canvasMemoryInfo.recordInit();
 * // 在 destroy 前调用
 * canvasMemoryInfo.recordBeforeDestroy();
 * // 在 destroy 后调用
 * canvasMemoryInfo.recordAfterDestroy();
 */
public class CanvasMemoryInfo {

    public MemoryRecord createMemoryInfo = new MemoryRecord();
    public MemoryRecord afterInitMemoryInfo = new MemoryRecord();
    public MemoryRecord beforeDestroyMemoryInfo = new MemoryRecord();
    public MemoryRecord afterDestroyMemoryInfo = new MemoryRecord();

    /**
     * Used is worked out only after free and total are set, because calculateJavaVmUsed reads both
     * of them. Free and total are taken in two separate calls, so they can come from slightly
     * different moments.
     */
    public static MemoryRecord getCurrentMemoryInfo() {
        MemoryRecord memoryRecord = new MemoryRecord();
        Runtime runtime = Runtime.getRuntime();
        memoryRecord.jvmFree = runtime.freeMemory();
        memoryRecord.jvmTotal = runtime.totalMemory();
        memoryRecord.jvmUsed = memoryRecord.calculateJavaVmUsed();
        return memoryRecord;
    }

    public void recordCreate() {
        createMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordInit() {
        afterInitMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordBeforeDestroy() {
        beforeDestroyMemoryInfo = getCurrentMemoryInfo();
    }

    public void recordAfterDestroy() {
        afterDestroyMemoryInfo = getCurrentMemoryInfo();
    }

    @Override
    public String toString() {
        // Lists the four stages in lifecycle order, each through MemoryRecord.toString.
        return String.format("MemoryRecord(#%s){create=%s,afterInit=%s,beforeDestroy=%s,afterDestroy=%s}",
                String.valueOf(hashCode()), createMemoryInfo.toString(), afterInitMemoryInfo.toString(),
                beforeDestroyMemoryInfo.toString(), afterDestroyMemoryInfo.toString());
    }
}
