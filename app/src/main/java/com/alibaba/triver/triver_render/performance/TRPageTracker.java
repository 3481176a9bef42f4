/*
 * Forwards WindVane page performance callbacks for a mini-program App to Triver monitoring and
 * resource-perception extensions. Finish-load and first-paint stages report startup timing to the
 * trace debug extension and send a perf stage log, while statistics and properties go to the
 * monitor proxy as strings. Resource callbacks are paired by URL: a status code received first is
 * held until the finish callback for that URL consumes it.
 */
package com.alibaba.triver.triver_render.performance;

import android.os.SystemClock;
import android.taobao.windvane.extra.performance2.WVPerformance;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.trace.perftrace.TRTraceDebug;

import java.util.HashMap;

/**
 * 小程序渲染性能打点拦截器
 */
public class TRPageTracker implements WVPerformance {

    private App app;
    /**
     * Status codes keyed by URL, written when a code arrives and removed when that URL finishes,
     * so each code is reported once.
     */
    private HashMap<String, Integer> statusCodes;

    public TRPageTracker(App app) {
        this.app = app;
        this.statusCodes = new HashMap<>();
    }


    @Override
    public void recordStage(String s, long l) {
        if (app == null) {
            return;
        }
        try {
            // Either stage triggers the report, and both send the perf stage log under the name
            // firstScreenPaint.
            if (TextUtils.equals(s, "finishLoad") || TextUtils.equals(s, "firstScreenPaint")) {
                long jumpAppStartTimeStamp = app.getSceneParams().getLong("jumpAppStartTimeStamp");
                TRTraceDebug debug = ExtensionPoint.as(TRTraceDebug.class).node(app).create();
                if (debug != null) {
                    // The scene start stamp is shifted onto the wall clock before being passed
                    // along with the stage time l.
                    debug.receiveStartUpTime(convertTimeStandard(jumpAppStartTimeStamp, true), l);
                }

                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("firstScreenPaint", "firstScreenPaint");
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void recordStatistics(String s, long l) {
        try {
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, s, String.valueOf(l));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void recordProperties(String s, Object o) {
        try {
            // The value goes through String.valueOf, so a null value arrives as the text "null".
            RVProxy.get(ITriverMonitorProxy.class).addData2Performance(app, s, String.valueOf(o));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void onResourceStarted(String s) {
        try {
            ResourcePerceptionRequestPoint point = ExtensionPoint.as(ResourcePerceptionRequestPoint.class)
                    .node(app).create();
            // Request headers and parameters are not known here, so both are passed as null.
            if (point != null) {
                //TODO 小程序里没有知道请求头和请求参数
                point.onResourceRequest(s, null, null, System.currentTimeMillis());
            }
        } catch (Throwable throwable) {

        }
    }

    @Override
    public void onResourceReceivedStatusCode(String s, int i) {
        // Empty URLs are not stored, so no code is kept under an empty key.
        if (!TextUtils.isEmpty(s))
            statusCodes.put(s, new Integer(i));
    }

    @Override
    public void onResourceFinished(String readableUrl, int encodedContentLength) {
        int statusCode = 0;
        // A URL with no recorded code is reported with status 0.
        if (statusCodes.get(readableUrl) != null && !TextUtils.isEmpty(readableUrl)) {
            statusCode = statusCodes.get(readableUrl);
            statusCodes.remove(readableUrl);

        }
        ResourcePerceptionResponsePoint point = ExtensionPoint.as(ResourcePerceptionResponsePoint.class)
                .node(app).create();
        if (point != null) {
            point.onResourceResponse(
                    readableUrl, statusCode,
                    null, null, System.currentTimeMillis(),
                    encodedContentLength
            );
        }
    }

    /**
     * Shifts a timestamp between the elapsed-realtime clock and the wall clock by their current
     * offset, adding it when isForward is true. Example: wall 10,000 and elapsed 2,000 turn
     * timestamp 500 into 8,500 forward, and 8,500 back into 500.
     */
    public static long convertTimeStandard(long timestamp, boolean isForward) {
        long currentTimeMillis = System.currentTimeMillis();
        long realtime = SystemClock.elapsedRealtime();
        long target = isForward ? timestamp + currentTimeMillis - realtime : timestamp - (currentTimeMillis - realtime);
        return target;
    }

    /**
     * Start and end do no work, and the status map is not cleared here.
     */
    @Override
    public void end() {

    }

    @Override
    public void start() {

    }
}
