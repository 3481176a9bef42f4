/*
 * Records splash and launch timing once per process. The first monitorLaunch call stamps
 * homeApmTime with the current wall-clock time and schedules a task on BackgroundHandler to run
 * 6000 ms later. That task copies the splash shown and check times from SplashConfig into
 * splashStartTime and splashEndTime. When both are non-zero, it reports all four timestamps as
 * string parameters of a "splash_launch" tracking event. Whether or not the event is sent, it then
 * passes the init, home and splash-end times to SplashLimitManager. The single instance lives in
 * LazyHolder, and its public fields are the state shared by the task and the getters.
 */
package me.ele.altriax.hook;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.data.GlobalStats;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.splash.SplashConfig;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.UTTrackerUtil;

public class SplashLaunchMonitor {
    /**
     * Checked at the top of every method, the Runnable's own copy included: when
     * AndroidInstantRuntime.support returns true for that method's id, the call goes to
     * ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    // true until the first monitorLaunch() call
    private static final AtomicBoolean monitored = new AtomicBoolean(true);

    /**
     * The instance is built on first access to LazyHolder, which Java class initialization does
     * once, so getInstance returns the same object every time it reaches its last line.
     */
    public static class LazyHolder {
        private static final SplashLaunchMonitor INSTANCE = new SplashLaunchMonitor();
    }

    /**
     * homeApmTime comes from System.currentTimeMillis(), and the two splash fields are copied
     * unchanged from SplashConfig; systemInitTime is only read in this class.
     */
    public long systemInitTime;
    public long splashStartTime;
    public long splashEndTime;
    public long homeApmTime;


    public static SplashLaunchMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100791")) {
            return (SplashLaunchMonitor) ipChange.ipc$dispatch("100791", new Object[0]);
        }
        return LazyHolder.INSTANCE;
    }

    public long getSystemInitTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100830")) {
            return ((Long) ipChange.ipc$dispatch("100830", new Object[]{this})).longValue();
        }
        return this.systemInitTime;
    }

    public long getSplashStartTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100823")) {
            return ((Long) ipChange.ipc$dispatch("100823", new Object[]{this})).longValue();
        }
        return this.splashStartTime;
    }

    public long getSplashEndTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100820")) {
            return ((Long) ipChange.ipc$dispatch("100820", new Object[]{this})).longValue();
        }
        return this.splashEndTime;
    }

    public long getHomeApmTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100811")) {
            return ((Long) ipChange.ipc$dispatch("100811", new Object[]{this})).longValue();
        }
        return this.homeApmTime;
    }


    public void monitorLaunch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "100841")) {
            ipChange.ipc$dispatch("100841", new Object[]{this});
            return;
        }
        AltriaXLaunchTime.v("SplashLaunchMonitor", "monitor");
        // compareAndSet lets exactly one caller flip the flag, across threads and instances; every
        // later call has already logged and returns here.
        if (!monitored.compareAndSet(true, false)) {
            return;
        }
        // Written on the singleton rather than on this, so the value lands where the delayed task
        // and the getters read it.
        getInstance().homeApmTime = System.currentTimeMillis();
        // The task runs 6000 ms later, so it sees SplashConfig's values as they stand then, not as
        // they were when monitorLaunch was called.
        BackgroundHandler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "100857")) {
                    ipChange.ipc$dispatch("100857", new Object[]{this});
                    return;
                }
                AltriaXLaunchTime.v("SplashLaunchMonitor", "hasSplash = " + GlobalStats.hasSplash + " ;  sCreateTime = " + SplashConfig.lastShownTime + " ;  sDestoryTime = " + SplashConfig.lastCheckTime);
                // Both times must be non-zero: if lastShownTime is 0, no event is sent and
                // splashStartTime and splashEndTime keep their previous values.
                if (!(SplashConfig.lastShownTime == 0 || SplashConfig.lastCheckTime == 0)) {
                    SplashLaunchMonitor.getInstance().splashStartTime = SplashConfig.lastShownTime;
                    SplashLaunchMonitor.getInstance().splashEndTime = SplashConfig.lastCheckTime;
                    Map<String, String> params = new HashMap<>();
                    params.put("splash_launch_system_init", String.valueOf(SplashLaunchMonitor.getInstance().systemInitTime));
                    params.put("splash_launch_splash_start", String.valueOf(SplashLaunchMonitor.getInstance().splashStartTime));
                    params.put("splash_launch_splash_end", String.valueOf(SplashLaunchMonitor.getInstance().splashEndTime));
                    params.put("splash_launch_home_apm", String.valueOf(SplashLaunchMonitor.getInstance().homeApmTime));
                    UTTrackerUtil.trackEvent("splash_launch", params);
                }
                // Called whether or not the event was sent, so in the skipped case it receives
                // whatever splashEndTime already held.
                SplashLimitManager.getInstance().onSplashEnd(SplashLaunchMonitor.getInstance().systemInitTime, SplashLaunchMonitor.getInstance().homeApmTime, SplashLaunchMonitor.getInstance().splashEndTime);
            }
        }, 6000);
    }
}
