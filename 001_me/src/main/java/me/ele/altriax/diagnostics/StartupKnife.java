/*
 * Reads a configured size in megabytes from shared preferences and converts it to bytes. When the
 * size is positive, init sets up RuntimeMockUtils once. scheduleExtend posts a single task to the
 * main looper, delayed by 200 ms, that calls extendMemory and then reportStats. extendMemory calls
 * RuntimeMockUtils.setIdealFootprint only while the total heap is at or below the configured size,
 * and at most MAX_EXTEND_TIMES times. init must succeed first; until it does, the initialized flag
 * keeps extendMemory a no-op.
 */
package me.ele.altriax.diagnostics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tbuprofen.mock.RuntimeMockUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.real.time.data.publish.LaunchDataRecord;
import me.ele.base.utils.SharedPrefsUtil;

/**
 * Raises the ideal heap footprint during launch when an extend size is configured.
 */
public class StartupKnife {
    private static transient IpChange $ipChange;
    private static final String TAG = "StartupKnife";
    private static final String[] SCENES = {"android_ele_launch"};

    /**
     * Bounds extendCount so that indexes into extendSizes, whose length is also 2, stay in range.
     */
    private static final int MAX_EXTEND_TIMES = 2;
    public static final int DISABLED_SIZE = 0;

    private static StartupKnife instance;
    /**
     * Set only after a positive size is read; reset to false if RuntimeMockUtils.init throws,
     * which keeps extendMemory inactive and makes reportStats send gcRestrain "0".
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Makes only the first scheduleExtend call post the delayed task.
     */
    private final AtomicBoolean scheduled = new AtomicBoolean(false);
    private final AtomicInteger extendCount = new AtomicInteger(0);
    /**
     * Holds the value returned by each setIdealFootprint call, one slot per extension.
     */
    private final int[] extendSizes = new int[2];
    private int extendSize = DISABLED_SIZE;

    public static StartupKnife getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "84222")) {
            return (StartupKnife) $ipChange.ipc$dispatch("84222", new Object[0]);
        }

        if (instance == null) {
            instance = new StartupKnife();
        }
        return instance;
    }

    public void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84238")) {
            $ipChange.ipc$dispatch("84238", new Object[]{this, context});
            return;
        }

        try {
            // The preference is in megabytes, and shifting by 20 multiplies by 1,048,576, so 256
            // becomes 268,435,456 bytes. A stored value of 2048 or more overflows int and turns
            // negative, which reads as disabled. If reading throws, the previous value stays.
            extendSize = SharedPrefsUtil.getInt("extend_memory_size", context, DISABLED_SIZE) << 20;
        } catch (Exception e) {
            // not handle
            e.printStackTrace();
        }

        Log.e(TAG, "init size : " + extendSize);
        if (extendSize <= DISABLED_SIZE) {
            return;
        }
        // The plain get skips the compare-and-set on repeat calls, and compareAndSet lets only one
        // of several racing callers run the init.
        if (!initialized.get() && initialized.compareAndSet(false, true)) {
            long start = System.currentTimeMillis();
            Runtime runtime = Runtime.getRuntime();
            Log.e(TAG, "totalmem: " + (runtime.totalMemory() >> 20));
            try {
                RuntimeMockUtils.init(context);
            } catch (Exception e) {
                // Clearing the flag lets a later init call try again.
                initialized.set(false);
                // not handle
            }
            Log.e(TAG, "RuntimeMockUtils.init finish: " + (System.currentTimeMillis() - start));
        }
    }

    public void extendMemory(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84205")) {
            $ipChange.ipc$dispatch("84205", new Object[]{this, context});
            return;
        }

        // Skips when init has not succeeded or both slots are used: with MAX_EXTEND_TIMES at 2,
        // counts 0 and 1 go ahead and 2 stops.
        if (!initialized.get() || extendCount.get() > MAX_EXTEND_TIMES - 1) {
            return;
        }
        Runtime rt = Runtime.getRuntime();
        // totalMemory is the heap currently reserved by the runtime, not the amount in use.
        long used = rt.totalMemory();
        Log.e(TAG, "totalmem: " + (used >> 20) + " config mem: " + (extendSize >> 20));
        // Extends only while the heap is no larger than the target: a 200 MB heap against a 256 MB
        // setting extends, and a 300 MB heap does not.
        if (used <= extendSize) {
            try {
                // The array index is evaluated before the call, so getAndIncrement hands out slot
                // 0 and then 1 and counts the attempt even if setIdealFootprint throws.
                extendSizes[extendCount.getAndIncrement()] = RuntimeMockUtils.setIdealFootprint(extendSize);
                Log.e(TAG, "afterExp mem: " + (Runtime.getRuntime().totalMemory() >> 20));
            } catch (Exception e) {
                e.printStackTrace();
                // not handle
            }
        } else {
            Log.e(TAG, "no need extend");
        }
    }

    public void reportStats() {
        if (AndroidInstantRuntime.support($ipChange, "84269")) {
            $ipChange.ipc$dispatch("84269", new Object[]{this});
            return;
        }

        LaunchDataRecord record = LaunchDataRecord.getInstance();
        if (record != null) {
            record.put("extendSize", extendSize);
            // "1" only when a positive size was configured and RuntimeMockUtils.init did not
            // throw.
            record.put("gcRestrain", initialized.get() ? "1" : "0");
            record.put("extendTimes", extendCount.get());
        }
    }

    public void scheduleExtend(final Context context) {
        if (AndroidInstantRuntime.support($ipChange, "84182")) {
            $ipChange.ipc$dispatch("84182", new Object[]{this, context});
            return;
        }

        if (scheduled.compareAndSet(false, true)) {
            // Runs on the main thread 200 ms later; each run tries at most one extension and then
            // records the stats.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                private IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "84292")) {
                        $ipChange.ipc$dispatch("84292", new Object[]{this});
                        return;
                    }

                    extendMemory(context);
                    reportStats();
                }
            }, 200L);
        }
    }

    private StartupKnife() {
    }
}
