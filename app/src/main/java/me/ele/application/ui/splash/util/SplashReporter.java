/*
 * Collects splash-screen timing and context, then reports it as simple events and as one combined
 * performance metric. Network time and trace id are first stored on the singleton instance through
 * recordStatistics or recordNetwork, and recordSuccess or recordFailure later pass them, with a
 * device-level label, into recordSplash. Static timing hooks called during the splash flow stamp
 * wall-clock times into one shared PerfData object. recordSplash fills in the remaining fields and
 * triggers reportPerfData, which turns the timestamps into offsets from the base time and sends
 * them to APFAnswers and to UT tracking. Simple events go out at once when APF is ready, or else
 * are queued.
 */
package me.ele.application.ui.splash.util;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;

import java.util.HashMap;
import java.util.Map;

import me.ele.application.ui.splash.limit.SplashLimitGate;
import me.ele.application.ui.tools.DeferredTaskManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.mtop.util.MtopStatistics;

/**
 * Instance state is per singleton and is overwritten by each record call, so the latest
 * recordStatistics or recordNetwork call wins when recordSuccess or recordFailure runs.
 */
public class SplashReporter {

    /**
     * Holds 0 until recordStatistics or recordNetwork sets it, and that 0 is passed on as the
     * request_net duration, which putDuration then drops.
     */
    public long networkTime;
    public String deviceLevel;
    public String traceId;

    public static SplashReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * One PerfData is shared by every static recorder; nothing shown resets it, so values from
     * earlier calls stay until they are overwritten.
     */
    private static volatile PerfData perfData;

    /**
     * Double-checked lazy creation: the volatile field and the lock on PerfData.class ensure that
     * concurrent first callers all get the same object.
     */
    public static PerfData getPerfData() {
        if (perfData == null) {
            synchronized (PerfData.class) {
                if (perfData == null) {
                    perfData = new PerfData();
                }
            }
        }
        return perfData;
    }

    /**
     * A null statistics object leaves the previous network time and trace id in place.
     */
    public void recordStatistics(MtopStatistics statistics) {
        if (statistics != null) {
            networkTime = statistics.getNetworkStats().oneWayTime_ANet;
            traceId = statistics.eagleEyeTraceId;
        }
    }

    public void recordNetwork(long time, String traceId) {
        this.networkTime = time;
        this.traceId = traceId;
    }

    /**
     * Maps the hardware level to a label (0 high, 1 medium, 2 low, any other value unknown) and
     * passes true as the first argument of recordSplash, which stores it as coldBoot.
     */
    public void recordSuccess(long startTime, long apmTime) {
        switch (AliHardware.getDeviceLevel()) {
            case 0:
                deviceLevel = "high";
                break;
            case 1:
                deviceLevel = "medium";
                break;
            case 2:
                deviceLevel = "low";
                break;
            default:
                deviceLevel = "unknown";
                break;
        }
        recordSplash(true, startTime, apmTime, networkTime, deviceLevel, traceId);
    }

    /**
     * Passes 0 as the home APM time, so home_apm becomes 0 minus startTime; for any positive start
     * time this is negative and is left out of the report.
     */
    public void recordFailure(long startTime) {
        switch (AliHardware.getDeviceLevel()) {
            case 0:
                deviceLevel = "high";
                break;
            case 1:
                deviceLevel = "medium";
                break;
            case 2:
                deviceLevel = "low";
                break;
            default:
                deviceLevel = "unknown";
                break;
        }
        recordSplash(false, startTime, 0, networkTime, deviceLevel, traceId);
    }

    public static void reportRequest() {
        reportEvent("splash_api_request", "1", null);
    }

    /**
     * Each extra is added only when present, so with an empty code and a null exception the event
     * carries an empty map; the error is also forwarded to SplashAdTracker with the code and
     * message.
     */
    public static void reportError(String errorCode, String msg, Exception e) {
        HashMap<String, Object> extra = new HashMap<>();
        if (!TextUtils.isEmpty(errorCode)) {
            extra.put("traceId", errorCode);
        }
        if (e != null) {
            extra.put("exception", e.getMessage());
        }
        reportEvent("splash_api_request_error", "1", extra);
        SplashAdTracker.reportAdEvent("splash_recall",
                0L, "APF_EXPO", errorCode, msg, null, e);
    }

    public static void reportDismiss(String reason) {
        reportEvent("splash_dismiss_screen", reason, null);
    }

    public static void reportSpotlightStep(String type) {
        reportEvent("splash_spotlight_step", type, null);
    }

    public static void reportSplashError(String error) {
        reportEvent("splash_error", error, null);
    }

    /**
     * Sends the event right away once APF is ready; otherwise the same arguments are captured in a
     * runnable and handed to DeferredTaskManager to run later.
     */
    public static void reportEvent(
            String event,
            String type,
            HashMap<String, Object> attributes) {
        if (DeferredTaskManager.getInstance().isApfReady()) {
            APFAnswers.getInstance().recordSimpleWithType(event, type, attributes);
            return;
        }
        // Reporting is not ready yet; queue the event until it is.
        Runnable runnable = () -> sendEvent(event, type, attributes);
        DeferredTaskManager.getInstance().addApfTask(runnable);
    }

    /**
     * Used only by the queued runnable, which makes the same record call as the direct path.
     */
    private static void sendEvent(String event, String type, HashMap attributes) {
        APFAnswers.getInstance().recordSimpleWithType(event, type, attributes);
    }

    public static void recordShowTime() {
        getPerfData().setShowTime(System.currentTimeMillis());
    }

    /**
     * The request source is stored before the start stamp, and both are written to the shared
     * PerfData.
     */
    public static void recordRequestStart(int requestSource) {
        getPerfData().setRequestSource(requestSource);
        getPerfData().setRequestStart(System.currentTimeMillis());
    }

    public static void recordRequestEnd() {
        getPerfData().setRequestEnd(System.currentTimeMillis());
    }

    public static void recordRequestUse() {
        getPerfData().setRequestUse(System.currentTimeMillis());
    }

    public static void recordStop() {
        getPerfData().markStop();
    }

    public static void setRequestType(String requestType) {
        getPerfData().setShowRequestType(requestType);
    }

    /**
     * Stores an elapsed duration rather than a timestamp, so it is reported as it is and not
     * offset by the base time.
     */
    public static void recordLoadCache(long start) {
        getPerfData().setLoadCache(System.currentTimeMillis() - start);
    }

    public static void setDrawHome(boolean ifDraw) {
        getPerfData().setDrawHome(ifDraw);
    }

    /**
     * Builds the combined metric; it runs only from recordSplash, after the base time and the
     * other fields have been set.
     */
    private static void reportPerfData(PerfData data) {
        SplashClueTracker.logInfo("上报性能","上报性能");
        HashMap<String, Number> durations = new HashMap<>();
        // Timestamp fields become offsets from baseTime; for example, base 1000 and show time 1500
        // give show_time 500, while an unset show time of 0 gives -1000, which is dropped.
        long baseTime = data.getBaseTime();
        putDuration(durations, "show_time", data.getShowTime() - baseTime);
        putDuration(durations, "request_start", data.getRequestStart() - baseTime);
        putDuration(durations, "request_end", data.getRequestEnd() - baseTime);
        putDuration(durations, "request_use", data.getRequestUse() - baseTime);
        // request_net and load_cache are already durations, so they are not offset by the base
        // time.
        putDuration(durations, "request_net", data.getRequestNet());
        putDuration(durations, "home_apm", data.getHomeApm() - baseTime);
        putDuration(durations, "splash_limit", SplashLimitGate.getInstance().elapsedMillis);
        putDuration(durations, "load_cache", data.getLoadCache());
        HashMap attributes = new HashMap<>();
        attributes.put("waitTime", String.valueOf(SplashSwitcher.getMaxCount()));
        attributes.put("contractV2", SplashSwitcher.isContractV2() ? "1" : "0");
        attributes.put("controlLock", SplashSwitcher.isQuantityControlLock() ? "1" : "0");
        // showSplash is 1 only when the show_time offset survived the range filter, not merely
        // when a show time was recorded.
        attributes.put("showSplash", durations.get("show_time") != null ? "1" : "0");
        attributes.put("stop", data.isStop() ? "1" : "0");
        attributes.put("requestSource", String.valueOf(data.getRequestSource()));
        attributes.put("device", data.getDevice());
        attributes.put("show_request_type", data.getShowRequestType());
        attributes.put("limit", SplashLimitGate.getInstance().isSplashLimited() ? "1" : "0");
        attributes.put("coldBoot", data.isColdBoot() ? "1" : "0");
        attributes.put("isHttp", SplashSwitcher.canPreload() ? "1" : "0");
        attributes.put("skipLauncher", SplashConfig.getInstance().isSwitchNextContract() ? "1" : "0");
        attributes.put("drawHome", data.isDrawHome() ? "1": "0");

        HashMap<String, Object> metainfo = new HashMap<>();
        metainfo.put("traceId", data.getTraceId());
        // The same filtered durations and attributes go to APFAnswers as a metric, with the trace
        // id kept apart as metadata.
        APFAnswers.getInstance().recordMetric("splash_contract", durations, attributes, metainfo);
        // For UT every value becomes a string: the attributes are copied, then each surviving
        // duration is added under its own key, along with the trace id.
        HashMap utKvs = new HashMap<>(attributes);
        for (Map.Entry<String, Number> entry : durations.entrySet()) {
            utKvs.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        utKvs.put("traceId", data.getTraceId());
        // The spm value is built from four fixed segments returned by this anonymous SpmAware.
        utKvs.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.SpmAware() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "13813205";
            }

            @Override
            public String getSpmc() {
                return "splash.app";
            }

            @Override
            public String getSpmd() {
                return "contract.ut";
            }
        }));
        UTTrackerUtil.trackEvent("splash_contract_ut", "splash_app_contractut", utKvs);
    }

    // Only durations in the range (10, 15000] ms are reported.
    private static void putDuration(Map<String, Number> map, String key, long value) {
        if (map != null && value > 10 && value <= 15000) {
            map.put(key, value);
        }
    }

    /**
     * Writes the final context into the shared PerfData and reports it at once; each call reports
     * again with whatever earlier fields remain set.
     */
    public static void recordSplash(
            boolean coldBoot,
            long baseTime,
            long splashTime,
            long requestNet,
            String device,
            String traceId) {
        PerfData data = getPerfData();
        // The base time must be set before reportPerfData, because every timestamp offset is
        // computed from it.
        data.setBaseTime(baseTime);
        data.setHomeApm(splashTime);
        data.setRequestNet(requestNet);
        data.setDevice(device);
        data.setColdBoot(coldBoot);
        data.setTraceId(traceId);
        reportPerfData(data);
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and class
     * initialization keeps that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final SplashReporter INSTANCE = new SplashReporter();
    }

    /**
     * Mutable holder with no synchronization of its own; timestamps are epoch milliseconds, and an
     * unset one stays 0.
     */
    public static class PerfData {
        private long baseTime;
        private long showTime;
        private int requestSource;
        private long requestStart;
        private long requestEnd;
        private long requestNet;
        private long requestUse;
        private long homeApm;
        private long loadCache;
        private String device;
        private String showRequestType;
        private String traceId;
        private boolean coldBoot;
        private boolean stop;
        /**
         * Starts as true, so drawHome reports 1 unless setDrawHome(false) is called.
         */
        private boolean drawHome = true;

        public boolean isColdBoot() {
            return coldBoot;
        }

        public void setColdBoot(boolean coldBoot) {
            this.coldBoot = coldBoot;
        }

        public long getBaseTime() {
            return baseTime;
        }

        public void setBaseTime(long baseTime) {
            this.baseTime = baseTime;
        }

        public long getShowTime() {
            return showTime;
        }

        public void setShowTime(long showTime) {
            this.showTime = showTime;
        }

        public long getRequestStart() {
            return requestStart;
        }

        public void setRequestStart(long requestStart) {
            this.requestStart = requestStart;
        }

        public long getRequestEnd() {
            return requestEnd;
        }

        public void setRequestEnd(long requestEnd) {
            this.requestEnd = requestEnd;
        }

        public long getRequestNet() {
            return requestNet;
        }

        public void setRequestNet(long requestNet) {
            this.requestNet = requestNet;
        }

        public long getHomeApm() {
            return homeApm;
        }

        public void setHomeApm(long homeApm) {
            this.homeApm = homeApm;
        }

        public String getDevice() {
            return device;
        }

        public void setDevice(String device) {
            this.device = device;
        }

        public String getShowRequestType() {
            return showRequestType;
        }

        public void setShowRequestType(String showRequestType) {
            this.showRequestType = showRequestType;
        }

        public long getRequestUse() {
            return requestUse;
        }

        public void setRequestUse(long requestUse) {
            this.requestUse = requestUse;
        }

        public void setTraceId(String traceId) {
            this.traceId = traceId;
        }

        public String getTraceId() {
            return traceId;
        }

        public void setLoadCache(long loadCache) {
            this.loadCache = loadCache;
        }

        public long getLoadCache() {
            return loadCache;
        }

        /**
         * Sets the flag one way only; nothing shown clears it, so once set, every later report
         * shows stop as 1.
         */
        public void markStop() {
            stop = true;
        }

        public boolean isStop() {
            return stop;
        }

        public int getRequestSource() {
            return requestSource;
        }

        public void setRequestSource(int requestSource) {
            this.requestSource = requestSource;
        }

        public void setDrawHome(boolean drawHome) {
            this.drawHome = drawHome;
        }

        public boolean isDrawHome() {
            return drawHome;
        }
    }
}
