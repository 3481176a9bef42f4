/*
 * Logs garbage-collection and heap figures, prefixed with a caller-supplied label, but only when
 * BuildFlags.isLaunchCheck() is true. The reading is submitted as a Runnable to
 * TaskCoordinator.execute instead of being done inside logGcInfo.
 */
package me.ele.altriax.launch;

import android.os.Build;
import android.os.Debug;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.task.TaskCoordinator;
import me.ele.flags.BuildFlags;

public class GcInfoLogger {

    private static transient IpChange $ipChange;
    private static final String TAG = "GCUtils";

    public static void logGcInfo(String info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "101187")) {
            ipChange.ipc$dispatch("101187", new Object[]{info});
            return;
        }

        if (!BuildFlags.isLaunchCheck()) {
            Log.e(TAG, "showGcInfo return");
            return;
        }
        TaskCoordinator.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "101161")) {
                    ipChange2.ipc$dispatch("101161", new Object[]{this});
                    return;
                }
                // On API level 23 and above, the figures come from Debug.getRuntimeStats. A key
                // the runtime does not report yields null, which String.format prints as null.
                if (Build.VERSION.SDK_INT >= 23) {
                    // 当前版本支持获取gc统计信息
                    try {
                        // tStart and tEnd time only the map read and the key lookups, not the
                        // logging.
                        long tStart = System.currentTimeMillis();
                        Map<String, String> statsResult = Debug.getRuntimeStats();
                        String gcCount = statsResult.get("art.gc.gc-count");
                        String gcTime = statsResult.get("art.gc.gc-time");
                        String bytesAllocated = statsResult.get("art.gc.bytes-allocated");
                        String bytesFreed = statsResult.get("art.gc.bytes-freed");

                        //阻塞gc，影响应用性能
                        String blockingGcCount = statsResult.get("art.gc.blocking-gc-count");
                        String blockingGcTime = statsResult.get("art.gc.blocking-gc-time");
                        long tEnd = System.currentTimeMillis();
                        Log.e(TAG, info + "  get gc info cost: " + (tEnd - tStart));
                        Log.e(TAG, String
                                .format("gc_count:%s, gc_time:%s, blocking_gc_count:%s, blocking_gc_time:%s, bytes_allocated:%s, bytes_freed：%s",
                                        gcCount, gcTime, blockingGcCount, blockingGcTime, bytesAllocated, bytesFreed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Older levels offer only a global GC invocation count, which is logged under
                    // the blocking_gc_count label.
                    long gcCount = Debug.getGlobalGcInvocationCount();
                    String blockingGcCount = String.valueOf(gcCount);
                    Log.e(TAG, String.format("blocking_gc_count:%s", gcCount));
                }
                // Heap sizes are converted from bytes to megabytes by truncating integer division.
                // For example, with total 67108864 and free 25165824 bytes, the log shows Total:
                // 64M, Free: 24M, Used: 40M.
                long maxSize = Runtime.getRuntime().maxMemory();
                long totalSize = Runtime.getRuntime().totalMemory();
                long freeSize = Runtime.getRuntime().freeMemory();
                Log.e(TAG, String.format("Max %dM, Total: %dM, Free: %dM, Used: %dM", maxSize / 1024 / 1024,
                        totalSize / 1024 / 1024, freeSize / 1024 / 1024, (totalSize - freeSize) / 1024 / 1024));
            }
        });
    }
}
