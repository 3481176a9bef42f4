/*
 * Base class that times one first-screen load. start sets the origin, markT0, markT1 and markT2
 * stamp the phases, and setServerRt stores a time reported by the server. finish stamps the end
 * and reports once on SearchExecutor. Subclasses supply the track names, where the cold-start flag
 * is kept, and extra metrics and tags through appendMetrics and appendTags. Every recorder here
 * does nothing once enabled is false, and finish sets it false. A second finish therefore reports
 * nothing unless setEnabled(true) is called in between.
 */
package me.ele.search.utils.performance;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchExecutor;

/**
 * 首屏性能打点基类：记录各阶段时间，结束时异步上报
 */
public abstract class FirstScreenPerformance {

    public static final String KEY_T0 = "fs_t0";
    public static final String KEY_T0_JUMP = "fs_t0_jump";
    public static final String KEY_T0_DRAW = "fs_t0_draw";

    public static final String KEY_T1 = "fs_t1";
    public static final String KEY_T2 = "fs_t2";

    public static final String KEY_SERVER_RT = "fs_s-rt";
    public static final String KEY_T3 = "fs_t3";

    public static final String KEY_TOTAL = "fs_total";

    /**
     * This is passed to ApfMonitor with the report. It may be null if setContext was never called.
     */
    protected Context context;
    protected long startTime;
    protected long jumpTime;
    protected long drawTime;

    /**
     * The stamps stay 0 until they are marked. A missed mark shows up in the differences: t0Time
     * 1000 with t1Time still 0 reports fs_t1 as -1000.
     */
    protected long t0Time;
    protected long t1Time;
    protected long t2Time;
    protected long serverRt;
    protected long endTime;

    protected boolean enabled = true;

    public abstract void setColdStart(boolean coldStart);

    public abstract boolean isColdStart();

    public void setContext(Context context) {
        this.context = context;
    }

    public long currentTime() {
        // Uptime excludes deep sleep. A jumpTime given to start must come from this same clock.
        return SystemClock.uptimeMillis();
    }

    /**
     * 记录开始时间；jumpTime大于0时以其为开始时间，并记录跳转耗时
     */
    public void start(long jumpTime) {
        if (!isEnabled()) return;
        // With jumpTime 1000 and now 1300, startTime becomes 1000 and the jump cost is stored as
        // 300.
        if (jumpTime > 0) {
            startTime = jumpTime;
            this.jumpTime = currentTime() - jumpTime;
        } else {
            startTime = currentTime();
        }
    }

    public long getJumpTime() {
        return jumpTime;
    }

    public void recordDrawTime() {
        if (!isEnabled()) return;
        drawTime = currentTime();
    }

    public void markT0() {
        if (!isEnabled()) return;
        t0Time = currentTime();
    }

    public void setServerRt(String svrRt) {
        if (!isEnabled()) return;
        try {
            // The reset comes first, so an unparseable or null string, which makes parseLong throw
            // NumberFormatException, leaves 0 instead of an older value.
            serverRt = 0;
            serverRt = Long.parseLong(svrRt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void markT1() {
        if (!isEnabled()) return;
        t1Time = currentTime();
    }

    public void markT2() {
        if (!isEnabled()) return;
        t2Time = currentTime();
    }

    /**
     * 结束打点，只上报一次
     */
    public void finish() {
        if (!isEnabled()) return;
        // The flag is cleared before the work is posted, so further finish calls and marks return
        // at once.
        setEnabled(false);
        endTime = currentTime();

        // The report is built on the executor thread, and it reads the fields as they are when
        // that task runs.
        SearchExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> tags = new HashMap<>(4);
                    tags.put("cold_start", isColdStart() ? "1" : "0");

                    HashMap<String, Number> metrics = new HashMap<>();
                    // Each phase is the gap between two stamps in a row: start 1000, t0 1200 and
                    // t1 1500 give fs_t0 200 and fs_t1 300.
                    metrics.put(KEY_T0, t0Time - startTime);
                    metrics.put(KEY_T1, t1Time - t0Time);
                    metrics.put(KEY_T2, t2Time - t1Time);
                    metrics.put(KEY_SERVER_RT, serverRt);
                    metrics.put(KEY_T3, endTime - t2Time);
                    metrics.put(KEY_TOTAL, endTime - startTime);
                    // The jump metric is added only when start received a positive jump time.
                    if (jumpTime > 0) {
                        metrics.put(KEY_T0_JUMP, jumpTime);
                    }
                    // Subclass hooks run after the base entries, so they can add keys or overwrite
                    // them.
                    appendMetrics(metrics);
                    appendTags(tags);
                    if (AppUtils2.isDebuggable(BaseApplication.get())) {
                        for (Map.Entry<String, Number> entry : metrics.entrySet()) {
                            DebugLog.logDebug("Performance-" + getTrackName(), entry.getKey() + ":" + entry.getValue());
                        }
                    }
                    ApfMonitor.getInstance().recordMetricsWithTag(getLoadTrackName(), metrics, tags, null, getTrackName(), context);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // After the first report the flag is cleared, so later reports from the same
                // subclass carry cold_start 0.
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

    public abstract String getTrackName();

    public abstract String getLoadTrackName();

    /**
     * These are no-op hooks for subclasses to add report entries.
     */
    public void appendTags(@NonNull HashMap<String, String> tags) {

    }

    public void appendMetrics(@NonNull HashMap<String, Number> metrics) {

    }
}
