/*
 * Converts nanosecond timings of cache loading into milliseconds and reports them to the monitor
 * logger. checkCacheWaitTime sends a business trace only when the wait passes 5000 ms, and also
 * shows a toast in debug builds. reportWaitTime writes both timings to the debug log and sends
 * them as one performance record. Both methods convert through nsToMs.
 */
package me.ele.warlock.o2okb.mist.cache;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.o2ocommon.CommonUtils;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.o2ocommon.log.Performance;
import me.ele.warlock.o2okb.o2ocommon.log.PerformanceID;
import me.ele.warlock.o2okb.util.LoggerFactory;

public class CacheReporter {
    public static void checkCacheWaitTime(long cacheWaitTimeNs) {
        double cacheWaitTimeMs = nsToMs(cacheWaitTimeNs);
        // The test is strictly greater: 5_500_000_000 ns becomes 5500.0 ms and is reported, while
        // exactly 5000.0 ms is not.
        if(cacheWaitTimeMs > 5000) {
            if(CommonUtils.isDebug) {
                // Posting to the main looper lets this method be called from a worker thread,
                // because the toast itself is shown on the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CommonUtils.getApplicationContext(), "[DEBUG]:加载缓存线程池等待时间超过5s!!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            Map<String,String> data=new HashMap<String, String>();
            data.put("time",String.valueOf(cacheWaitTimeMs));
            LoggerFactory.getMonitorLogger().keyBizTrace("BIZ_O2O","HOME_CACHE", "HOME_CACHE_WAIT_LONG", data);
        }
    }

    public static void reportWaitTime(long cacheWaitTimeNs, long threadEclipseTimeNs) {
        double cacheWaitTimeMs = nsToMs(cacheWaitTimeNs);
        double threadEclipseTimeMs = nsToMs(threadEclipseTimeNs);
        O2OLog.getInstance().debug("MIST-Home", String.format("cacheWaitTime : %s[ms], threadEclipseTime: %s[ms]", cacheWaitTimeMs, threadEclipseTimeMs));
        Performance performance = new Performance();
        performance.setSubType("O2O_HOME_CACHE_WAIT_TIME");
        performance.setParam1(String.valueOf(cacheWaitTimeMs));
        performance.setParam2(String.valueOf(threadEclipseTimeMs));
        LoggerFactory.getMonitorLogger().performance(PerformanceID.MONITORPOINT_PERFORMANCE, performance);
    }
    public static double nsToMs(long ns) {
        // The double divisor keeps the fraction, so 1_500_000 ns gives 1.5 ms rather than 1.
        return ns / 1_000_000.0;
    }
}
