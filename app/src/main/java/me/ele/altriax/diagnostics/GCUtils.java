/*
 * Logs garbage-collection and heap figures to logcat from a background task, but only when
 * BuildFlags.isLaunchCheck() is true. On API 23 and above it reads ART runtime statistics. Below
 * that it logs only the global GC invocation count. It then logs heap sizes in megabytes, and the
 * caller's tag labels only the timing line.
 */
package me.ele.altriax.diagnostics;

import android.os.Build;
import android.os.Debug;
import android.util.Log;

import java.util.Map;

import me.ele.base.task.TaskExecutor2;
import me.ele.device.BuildFlags;

public class GCUtils {
    private static final String TAG = "GCUtils";

    public static void showGcInfo(String tag) {
        // Returns before scheduling anything, so this call costs nothing unless launch checking is
        // on.
        if (!BuildFlags.isLaunchCheck()) {
            Log.e(TAG, "showGcInfo return");
            return;
        }

        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                // Debug.getRuntimeStats exists only from API 23 onward.
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        long now = System.currentTimeMillis();
                        Map<String, String> stats = Debug.getRuntimeStats();
                        // The values come back as strings. A key the runtime does not report
                        // yields null, which prints as "null".
                        String gc_count = stats.get("art.gc.gc-count");
                        String gc_time = stats.get("art.gc.gc-time");
                        String byte_allocated = stats.get("art.gc.bytes-allocated");
                        String byte_freed = stats.get("art.gc.bytes-freed");
                        String blocking_gc_count = stats.get("art.gc.blocking-gc-count");
                        String blocking_gc_time = stats.get("art.gc.blocking-gc-time");

                        // This measures only how long reading the statistics took, in
                        // milliseconds.
                        Log.e(TAG, tag + "  get gc info cost: " + (System.currentTimeMillis() - now));
                        Log.e(TAG, String.format("gc_count:%s, gc_time:%s, blocking_gc_count:%s, blocking_gc_time:%s" +
                                ", bytes_allocated:%s, bytes_freed：%s", gc_count, gc_time, blocking_gc_count, blocking_gc_time, byte_allocated, byte_freed));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    long count = Debug.getGlobalGcInvocationCount();
                    String blocking_gc_count = String.valueOf(count);
                    Log.e(TAG, String.format("blocking_gc_count:%s", count));
                }

                long maxMemory = Runtime.getRuntime().maxMemory();
                long totalMemory = Runtime.getRuntime().totalMemory();
                long freeMemory = Runtime.getRuntime().freeMemory();
                // Integer division truncates, so a maxMemory of 268435456 bytes prints 256M, and
                // 1.9 MB free prints 1M. Used is total minus free.
                Log.e(TAG, String.format("Max %dM, Total: %dM, Free: %dM, Used: %dM", maxMemory / 1024 / 1024, totalMemory / 1024 / 1024,
                        freeMemory / 1024 / 1024, (totalMemory - freeMemory) / 1024 / 1024));
            }
        });
    }
}
