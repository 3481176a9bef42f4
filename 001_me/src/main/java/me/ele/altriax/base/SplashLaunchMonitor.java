/*
 * Records the app's launch timestamps in one shared instance and reports them once. The first
 * monitor() call stamps the home-interactive time. Six seconds later it copies the splash create
 * and destroy times from MethodMainData and sends a "splash_launch" tracking event if both are
 * nonzero. It then always passes the times to SplashLimitManager. Nothing here assigns
 * systemInitTime, so it holds whatever was stored in the public field, or 0 by default.
 */
package me.ele.altriax.base;

import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.splash.MethodMainData;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.base.looper.LooperHandler;
import me.ele.base.utils.UTTrackerUtil;

/**
 * @Description 记录启动时间
 */
public class SplashLaunchMonitor {

    /**
     * Starts true and is flipped to false by compareAndSet, so only the first monitor() call
     * across all threads schedules a report.
     */
    private static final AtomicBoolean monitored = new AtomicBoolean(true);
    public long systemInitTime;  // 系统初始化的时间
    public long splashStartTime; // 开始闪屏时间点
    public long splashEndTime;    // 结束闪屏时间点
    public long homeApmTime;  //APM首页可交互的时间

    public static SplashLaunchMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance() call, which creates the singleton
     * lazily; JVM class initialization makes this thread-safe.
     */
    public static class InstanceHolder {
        private static final SplashLaunchMonitor INSTANCE = new SplashLaunchMonitor();
    }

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
     * @Description 开始启动，数据上报
     */
    public void monitor() {
        AltriaXLaunchTime.v("SplashLaunchMonitor", "monitor");
        //只在首次调用时监控，6秒后上报
        if (monitored.compareAndSet(true, false)) {
            // Stamped before the delay, so it marks when monitor() was first called, not when the
            // report is sent.
            getInstance().homeApmTime = System.currentTimeMillis();
            LooperHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AltriaXLaunchTime.v("SplashLaunchMonitor", "hasSplash = " + GlobalStats.hasSplash + " ;  sCreateTime = " +  MethodMainData.createTime + " ;  sDestoryTime = " +  MethodMainData.destroyTime);
                    // A zero in either time means it was never recorded. The event is then
                    // skipped, and the splash fields keep their earlier values, 0 on first use.
                    if (MethodMainData.createTime != 0 && MethodMainData.destroyTime != 0) {
                        getInstance().splashStartTime = MethodMainData.createTime;
                        getInstance().splashEndTime = MethodMainData.destroyTime;

                        Map<String, String> params = new HashMap<>();
                        params.put("splash_launch_system_init", String.valueOf(getInstance().systemInitTime));
                        params.put("splash_launch_splash_start", String.valueOf(getInstance().splashStartTime));
                        params.put("splash_launch_splash_end", String.valueOf(getInstance().splashEndTime));
                        params.put("splash_launch_home_apm", String.valueOf(getInstance().homeApmTime));
                        UTTrackerUtil.trackEvent("splash_launch",params);
                    }
                    // Runs even when the event was skipped, so splashEndTime may still be 0 here.
                    SplashLimitManager.getInstance().onSplashFinished(getInstance().systemInitTime, getInstance().homeApmTime,getInstance().splashEndTime);
                }
            },6000);
        }
    }
}
