/*
 * Times one page load in phases by stamping uptime milliseconds at each mark and reporting the
 * differences once drawing finishes. The expected call order is markJump, markFirstDraw,
 * markStartRequest, markRequest, markParse, then finishDraw. Each mark except markFirstDraw logs
 * the gap since lastMark in debuggable builds and then moves lastMark forward. finishDraw disables
 * the tracker and sends every phase to ApfMonitor on a background executor. Subclasses supply the
 * key prefix and the cold-start dimension.
 */
package me.ele.search.utils.performance;

import android.os.SystemClock;

import com.ali.alihadeviceevaluator.AliHardware;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.BackgroundExecutor2;

/**
 * 搜索性能监控，各时间段的耗时统计：
 * t0：从开始到开始请求的时间(t0_draw：从开始到firstDraw()的时间，t0_jump：跳转耗时)
 * t1：从开始请求到请求完成的时间
 * t2：从请求完成到解析完成的时间
 * t3：从解析完成到内容绘制完成的时间
 */
public abstract class BasePerfTracker {

    public static final String KEY_T0 = "_fs_t0";
    public static final String KEY_T0_JUMP = "_fs_t0_jump";
    public static final String KEY_T0_DRAW = "_fs_t0_draw";
    public static final String KEY_T1 = "_fs_t1";
    public static final String KEY_T2 = "_fs_t2";
    public static final String KEY_S_RT = "_fs_s-rt";
    public static final String KEY_T3 = "_fs_t3";
    public static final String KEY_TOTAL = "_fs_total";

    // 是否为冷启动,作为上报维度
    public abstract boolean isColdStart();

    public abstract void setColdStart(boolean coldStart);

    // 页面名称,用于上报区分各个页面
    public abstract String getPageName();

    /**
     * Timestamps come from now(). A stamp that was never marked stays 0, so any phase computed
     * from it is measured against 0.
     */
    private long startTime;
    private long startRequestTime;
    private long requestTime;
    private long parseTime;
    private long drawContentTime;
    private boolean enabled = true;
    /**
     * Stamp of the latest mark, which reportSince uses as the start of the logged gap.
     */
    private long lastMark;
    private String traceId;
    private long serverRtt;
    private long jumpCost;
    private long drawTime;

    public long now() {
        // uptimeMillis ignores wall-clock changes, so the jumpStartTime given to markJump must
        // come from this same clock.
        return SystemClock.uptimeMillis();
    }

    /**
     * 记录跳转耗时
     */
    public void markJump(long jumpStartTime) {
        if (!isEnabled()) {
            return;
        }
        // A positive start becomes the origin, so t0 includes navigation: a start of 1000 with now
        // at 1250 gives jumpCost 250. Zero or negative starts timing now and leaves jumpCost
        // unchanged.
        if (jumpStartTime > 0) {
            startTime = jumpStartTime;
            jumpCost = now() - jumpStartTime;
            logDuration("jump", 0, jumpCost);
        } else {
            startTime = now();
        }
        lastMark = startTime;
    }

    public long getJumpCost() {
        return jumpCost;
    }

    public void markFirstDraw() {
        if (!isEnabled()) {
            return;
        }
        drawTime = now();
        // lastMark is not moved here, so the next reportSince still measures from the jump.
        logDuration("firstDraw", startTime, drawTime);
    }

    public void markStartRequest() {
        if (!isEnabled()) {
            return;
        }
        startRequestTime = now();
        reportSince("between startRequest", startRequestTime);
        lastMark = startRequestTime;
    }

    public void setServerRtt(String rt) {
        if (!isEnabled()) {
            return;
        }
        try {
            // The value is cleared before parsing, so unparsable text leaves 0 rather than an
            // earlier value.
            serverRtt = 0;
            serverRtt = Long.parseLong(rt);
            logDuration("s-rt", 0, serverRtt);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void markRequest() {
        if (!isEnabled()) {
            return;
        }
        requestTime = now();
        reportSince("request", requestTime);
        lastMark = requestTime;
    }

    public void markParse() {
        if (!isEnabled()) {
            return;
        }
        parseTime = now();
        reportSince("parse", parseTime);
        lastMark = parseTime;
    }

    public void finishDraw() {
        if (!isEnabled()) {
            return;
        }
        // Disabling first makes the report happen only once per load; setEnabled(true) is needed
        // to measure another load.
        setEnabled(false);
        drawContentTime = now();
        logDuration("drawContent", parseTime, drawContentTime);
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            long total = (drawContentTime - startTime);
            // With start 0, startRequest 100, parse 600 and drawContent 800, total is 800 and
            // NoNet is 800 - 500 = 300.
            long noNetTime = total - (parseTime - startRequestTime);
            NaiveToast.makeText(BaseApplication.get(), "Time: NoNet=" + noNetTime + ", Total=" + total, 1500).show();
        }
        // The mark methods now return early, so they cannot change the fields this task reads
        // later.
        BackgroundExecutor2.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    reportTiming(getPageName() + KEY_T0, startRequestTime - startTime);
                    // The jump phase is reported only when markJump received a positive start.
                    if(jumpCost > 0){
                        reportTiming(getPageName() + KEY_T0_JUMP, jumpCost);
                    }
                    reportTiming(getPageName() + KEY_T0_DRAW, drawTime - startTime);
                    reportTiming(getPageName() + KEY_T1, requestTime - startRequestTime);
                    reportTiming(getPageName() + KEY_T2, parseTime - requestTime);
                    reportTiming(getPageName() + KEY_S_RT, serverRtt);
                    reportTiming(getPageName() + KEY_T3, drawContentTime - parseTime);
                    reportTiming(getPageName() + KEY_TOTAL, drawContentTime - startTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //reset cold start
                if (isColdStart()){
                    setColdStart(false);
                }
            }
        });
    }

    public void reportTiming(String key, long value) {
        // traceId is null here if setTraceId was never called.
        HashMap<String, Object> values = new HashMap<>(4);
        values.put("deviceLevel", AliHardware.getDeviceLevel());
        values.put("deviceScore", AliHardware.getDeviceScore());
        values.put("traceid", traceId);

        HashMap<String, String> dimens = new HashMap<>(4);
        dimens.put("cold_start", isColdStart() ? "1" : "0");

        ApfMonitor.getInstance().report(key, value, values, dimens, null);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Logs from lastMark to the given stamp; callers move lastMark afterwards.
     */
    public void reportSince(String which, long from) {
        logDuration(which, lastMark, from);
    }

    public void logDuration(String which, long from, long to) {
        if (!AppUtils2.isDebuggable(BaseApplication.get())) {
            return;
        }
        logPerf(which, "" + (to - from));
    }

    public void logPerf(String which, String value) {
        if (!AppUtils2.isDebuggable(BaseApplication.get())) {
            return;
        }
        LogUtils2.debug("Performance-" + getPageName(), which + " : " + value);
    }
}
