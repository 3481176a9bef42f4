/*
 * Measures how long a screen takes to show its first content, using uptime stamps taken in order:
 * start, then markT1, markT2 and markT3, then finish, with markDraw and setServerRt alongside.
 * finish turns the tracker off and hands a task to the search thread pool. That task reports the
 * gaps between consecutive stamps, the total and the server time to the search monitor. Subclasses
 * supply the cold-start flag and report names, and may add entries through the two add hooks,
 * which run inside that task before the report is sent.
 */
package me.ele.search.utils.performance;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.search.utils.SearchMonitor;
import me.ele.search.utils.SearchThreadPool;

/**
 * Performance Tracker
 */
public abstract class FirstScreenTracker {

    public static final String KEY_T0 = "fs_t0";

    public static final String KEY_T0_JUMP = "fs_t0_jump";
    public static final String KEY_T0_DRAW = "fs_t0_draw";
    public static final String KEY_T1 = "fs_t1";

    public static final String KEY_T2 = "fs_t2";
    public static final String KEY_S_RT = "fs_s-rt";

    public static final String KEY_T3 = "fs_t3";
    public static final String KEY_TOTAL = "fs_total";
    /**
     * Stamps are SystemClock uptime milliseconds; each stays 0 until its mark call sets it, and
     * finish subtracts them pairwise.
     */
    protected long startTime;
    protected long t1Time;
    protected long t2Time;
    protected long t3Time;
    protected long endTime;
    protected long serverRt;
    protected Context context;
    /**
     * Cleared by finish, after which start, every mark call and setServerRt return early, so a
     * tracker reports once unless setEnabled(true) is called again.
     */
    protected boolean enabled = true;
    protected long jumpTime;
    protected long drawTime;

    public void setContext(Context context) {
        this.context = context;
    }

    public long currentUptime() {
        return SystemClock.uptimeMillis();
    }

    /**
     * A positive uptime is taken as the moment the screen was requested, and jumpTime becomes the
     * wait before this call: uptime 1000 with a current uptime of 1030 gives 30. A zero or
     * negative value starts the clock now and leaves jumpTime unchanged.
     */
    public void start(long uptime) {
        if (!isEnabled()) {
            return;
        }
        if (uptime > 0) {
            startTime = uptime;
            jumpTime = currentUptime() - uptime;
        } else {
            startTime = currentUptime();
        }
    }

    public long getJumpTime() {
        return jumpTime;
    }

    public void markDraw() {
        if (!isEnabled()) {
            return;
        }
        drawTime = currentUptime();
    }

    public void markT1() {
        if (!isEnabled()) {
            return;
        }
        t1Time = currentUptime();
    }

    public void setServerRt(String rt) {
        if (!isEnabled()) {
            return;
        }
        try {
            // Reset first so an unparsable or null string leaves 0 rather than the previous value.
            serverRt = 0;
            serverRt = Long.parseLong(rt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void markT2() {
        if (!isEnabled()) {
            return;
        }
        t2Time = currentUptime();
    }

    public void markT3() {
        if (!isEnabled()) {
            return;
        }
        t3Time = currentUptime();
    }


    public void finish() {
        if (!isEnabled()) {
            return;
        }
        // monitor only once
        setEnabled(false);

        endTime = currentUptime();

        SearchThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> stringParams = new HashMap<>(4);
                    stringParams.put("cold_start", isColdStart() ? "1" : "0");
                    HashMap<String, Number> numberMetrics = new HashMap<>();
                    // Each stage runs from its opening stamp to the next: start 100, t1 250, t2
                    // 400, t3 900 and end 1000 give fs_t0 150, fs_t1 150, fs_t2 500, fs_t3 100 and
                    // fs_total 900.
                    numberMetrics.put(KEY_T0, t1Time - startTime);
                    numberMetrics.put(KEY_T1, t2Time - t1Time);
                    numberMetrics.put(KEY_T2, t3Time - t2Time);
                    numberMetrics.put(KEY_S_RT, serverRt);
                    numberMetrics.put(KEY_T3, endTime - t3Time);
                    numberMetrics.put(KEY_TOTAL, endTime - startTime);
                    if (jumpTime > 0) {
                        numberMetrics.put(KEY_T0_JUMP, jumpTime);
                    }
                    addNumberMetrics(numberMetrics);
                    addStringParams(stringParams);


                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        for (Map.Entry<String, Number> entry : numberMetrics.entrySet()) {
                            LogUtils2.debug("Performance-" + getTrackName(), entry.getKey() + ":" + entry.getValue());
                        }
                    }

                    SearchMonitor.getInstance().logInfo(getLoadTrackName(), numberMetrics, stringParams, null, getTrackName(), context);

                } catch (Exception em) {
                    em.printStackTrace();
                }
                // Cleared after the report even if it threw, so later reports send cold_start 0
                // unless the flag is set again.
                if (isColdStart()) {
                    setColdStart(false);
                }
            }
        });
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void setColdStart(boolean cold);

    public abstract boolean isColdStart();

    public abstract String getTrackName();

    public abstract String getLoadTrackName();

    public void addStringParams(@NonNull HashMap<String, String> stringParams) {
    }

    public void addNumberMetrics(@NonNull HashMap<String, Number> numberMetrics) {
    }

}
