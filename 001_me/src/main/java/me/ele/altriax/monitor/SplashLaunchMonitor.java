/*
 * Records launch milestones on a singleton and reports them once, a few seconds after the first
 * trackLaunch call. trackLaunch stamps homeApmTime and then schedules a delayed task on the main
 * poster. That task copies the splash create and destroy times from SplashTimestamps into this
 * instance. It then sends all four values as a "splash_launch" tracking event and passes three of
 * them to LowDeviceLimiter. systemInitTime is never assigned in this class, so it reports 0 unless
 * code outside this class writes the public field first.
 */
package me.ele.altriax.monitor;

import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.application.ui.splash.SplashTimestamps;
import me.ele.application.ui.splash.limit.LowDeviceLimiter;
import me.ele.base.PermissionViewDelegate;
import me.ele.base.utils.UTTrackerUtil;

public class SplashLaunchMonitor {

    /**
     * Static and starting true, so across the whole process only the first trackLaunch call that
     * wins the compareAndSet schedules a report, even when calls come from several threads.
     */
    private static final AtomicBoolean pending = new AtomicBoolean(true);

    public static SplashLaunchMonitor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is created when the holder class is first initialised by getInstance, which the
     * JVM's class-init locking makes lazy and thread-safe.
     */
    public static class SingletonHolder {
        private static final SplashLaunchMonitor INSTANCE = new SplashLaunchMonitor();
    }

    public long systemInitTime;
    public long splashStartTime;
    public long splashEndTime;
    public long homeApmTime;

    public long getSystemInitTime() {
        return systemInitTime;
    }

    public long getSplashStartTime() {
        return splashStartTime;
    }

    public long getSplashEndTime() {
        return splashEndTime;
    }

    public long getHomeApmTime() {
        return homeApmTime;
    }

    /**
     * 统计启动时间
     */
    public void trackLaunch() {
        LaunchTimeLog.logLaunch("SplashLaunchMonitor", "monitor");
        if (pending.compareAndSet(true, false)) {
            // Epoch milliseconds from the wall clock, taken at the first call rather than when the
            // delayed task runs.
            SplashLaunchMonitor.getInstance().homeApmTime = System.currentTimeMillis();
            //6秒后统计启动时间
            PermissionViewDelegate.MainPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LaunchTimeLog.logLaunch("SplashLaunchMonitor", "hasSplash = " + GlobalStats.hasSplash + " ;  sCreateTime = " + SplashTimestamps
                            .createTime + " ;  sDestoryTime = " + SplashTimestamps.destroyTime);
                    // Both splash times must be non-zero; if the splash has not been both created
                    // and destroyed within the delay, nothing is reported and, with pending
                    // already false, nothing is retried.
                    if (SplashTimestamps.createTime != 0 && SplashTimestamps.destroyTime != 0) {
                        SplashLaunchMonitor.getInstance().splashStartTime = SplashTimestamps.createTime;
                        SplashLaunchMonitor.getInstance().splashEndTime = SplashTimestamps.destroyTime;
                        Map<String, String> trackKV = new HashMap<>();
                        // Each value is sent as a decimal string of milliseconds, so an unset
                        // systemInitTime appears as "0".
                        trackKV.put("splash_launch_system_init", String.valueOf(SplashLaunchMonitor.getInstance().systemInitTime));
                        trackKV.put("splash_launch_splash_start", String.valueOf(SplashLaunchMonitor.getInstance().splashStartTime));
                        trackKV.put("splash_launch_splash_end", String.valueOf(SplashLaunchMonitor.getInstance().splashEndTime));
                        trackKV.put("splash_launch_home_apm", String.valueOf(SplashLaunchMonitor.getInstance().homeApmTime));
                        UTTrackerUtil.trackEvent("splash_launch", trackKV);
                        LowDeviceLimiter.getInstance().recordLaunchTimes(SplashLaunchMonitor.getInstance().systemInitTime, SplashLaunchMonitor.getInstance().homeApmTime, SplashLaunchMonitor.getInstance().splashEndTime);
                    }
                }
            }, 6 * 1000);
        }
    }
}
