/*
 * Adds up time in closed intervals between start and pause, and drives them from app foreground
 * and background callbacks. The constructor registers the instance as a listener with AppConfig2,
 * and only unregister removes it. A nonzero startMillis marks an open interval. getElapsed reports
 * only elapsedMillis, so an interval still open is left out until pause or another start closes
 * it.
 */
package com.lorradex.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.init2.AppConfig2;
import com.listeners.ActivityLifecycleManager;

import java.util.concurrent.TimeUnit;

@VersionInfo(value = {0, 1, 1725, 72})
public class StopWatch implements ActivityLifecycleManager.ForegroundListener {
    private static transient IpChange $ipChange;

    // A value of 0 means not running; start and pause both test this value.
    public long startMillis;

    public long pauseMillis;

    // Holds only closed intervals, in milliseconds.
    public long elapsedMillis;

    public StopWatch() {
        // The listener stays registered after reset, so later foreground events start the watch
        // again until unregister is called.
        AppConfig2.getInstance().registerListener(this);
    }

    public void start() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191635")) {
            ipChange.ipc$dispatch("191635", new Object[]{this});
            return;
        }
        long now = System.currentTimeMillis();
        // Calling start while running folds the open interval into the total before restarting.
        // For example, start at 1000 and start again at 1500 gives elapsed 500 and startMillis
        // 1500.
        if (0 != startMillis) {
            elapsedMillis += now - startMillis;
        }
        startMillis = now;

    }

    public void pause() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191619")) {
            ipChange.ipc$dispatch("191619", new Object[]{this});
            return;
        }
        // Pausing while not running does nothing, so repeated background events add no time.
        if (startMillis == 0) {
            return;
        }
        pauseMillis = System.currentTimeMillis();
        elapsedMillis += pauseMillis - startMillis;

        startMillis = 0;
        // pauseMillis is cleared right after use, so it is 0 between calls.
        pauseMillis = 0;

    }

    public long getElapsed(TimeUnit tu) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191647")) {
            return (long) ipChange.ipc$dispatch("191647", new Object[]{this, tu});
        }
        // A null unit returns raw milliseconds; convert truncates, so 1999 ms becomes 1 second.
        return tu != null ? tu.convert(elapsedMillis, TimeUnit.MILLISECONDS) : elapsedMillis;

    }

    public void reset() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191630")) {
            ipChange.ipc$dispatch("191630", new Object[]{this});
            return;
        }
        startMillis = 0;
        pauseMillis = 0;
        elapsedMillis = 0;

    }

    public void unregister() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191640")) {
            ipChange.ipc$dispatch("191640", new Object[]{this});
            return;
        }
        AppConfig2.getInstance().unregisterListener(this);

    }

    @Override
    public void onBackground() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191654")) {
            ipChange.ipc$dispatch("191654", new Object[]{this});
            return;
        }
        pause();

    }

    @Override
    public void onForeground() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191624")) {
            ipChange.ipc$dispatch("191624", new Object[]{this});
            return;
        }
        start();

    }

    @Override
    public void onHidden() {

        IpChange ipChange = $ipChange;
        // onHidden and onVisible do nothing beyond the patch dispatch, so only foreground and
        // background changes affect timing.
        if (AndroidInstantRuntime.support(ipChange, "191616")) {
            ipChange.ipc$dispatch("191616", new Object[]{this});
            return;
        }

    }

    @Override
    public void onVisible() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "191644")) {
            ipChange.ipc$dispatch("191644", new Object[]{this});
            return;
        }

    }
}
