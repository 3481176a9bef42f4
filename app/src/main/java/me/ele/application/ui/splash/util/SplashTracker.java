/*
 * Collects splash-screen timing marks and analytics events, then reports them to the APFAnswers
 * and UT trackers. Callers stamp moments into one shared SplashPerf through the static mark
 * methods while the splash runs. Later, recordSplashShow or recordLoadTime labels the device level
 * and calls recordSplashPerf, which fills in the remaining fields and calls reportPerf. reportPerf
 * turns each mark into a duration from the start time and keeps only durations in a bounded range.
 * Simple events go through trackEvent, which sends at once when APF is initialized and otherwise
 * queues them on DelayedTaskRunner.
 */
package me.ele.application.ui.splash.util;

import android.text.TextUtils;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.application.ui.splash.limit.SplashLimitGate;
import me.ele.application.ui.tools.DelayedTaskRunner;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.mtop.util.MtopStatistics;

public class SplashTracker {
    /**
     * Shared by the class's static and instance methods; each method first asks
     * AndroidInstantRuntime.support with its own id and, when that returns true, hands its
     * arguments to ipc$dispatch and skips the rest of its body.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Lazily created SplashPerf that every mark and report method reads and writes; volatile so
     * the double-checked creation in getPerf publishes a fully built object to other threads.
     */
    private static volatile SplashPerf perfInstance;
    /**
     * Network time and trace id set by fillFromStatistics or setTraceInfo; they must be set before
     * recordSplashShow or recordLoadTime, or the report gets 0 and null.
     */
    public long netTime;
    public String traceId;
    /**
     * Overwritten on each recordSplashShow or recordLoadTime call from the hardware level, then
     * passed on to the perf record.
     */
    public String deviceLevel;

    /**
     * Returns the single tracker instance held by InstanceHolder, which the JVM creates on first
     * access of that holder class.
     */
    public static SplashTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36851")) {
            return (SplashTracker) ipChange.ipc$dispatch("36851", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Creates the shared SplashPerf on first use with double-checked locking on the SplashPerf
     * class, so concurrent first callers all get the same object.
     */
    public static SplashPerf getPerf() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36840")) {
            return (SplashPerf) ipChange.ipc$dispatch("36840", new Object[0]);
        }
        if (perfInstance == null) {
            synchronized (SplashPerf.class) {
                if (perfInstance == null) {
                    perfInstance = new SplashPerf();
                }
            }
        }
        return perfInstance;
    }

    /**
     * Copies the one-way network time and the trace id out of mtop statistics; a null argument
     * leaves both fields as they were.
     */
    public void fillFromStatistics(MtopStatistics s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36886")) {
            ipChange.ipc$dispatch("36886", new Object[]{this, s});
            return;
        }
        if (s != null) {
            netTime = s.getNetworkStats().oneWayTime_ANet;
            traceId = s.eagleEyeTraceId;
        }
    }

    /**
     * Direct alternative to fillFromStatistics when the caller already has the network time and
     * trace id.
     */
    public void setTraceInfo(long l, String traceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36880")) {
            ipChange.ipc$dispatch("36880", new Object[]{this, Long.valueOf(l), traceId});
            return;
        }
        netTime = l;
        this.traceId = traceId;
    }

    /**
     * Cold-boot report: the caller's home APM time is passed through, so it can appear as home_apm
     * once reportPerf subtracts the start time.
     */
    public void recordSplashShow(long startTime,long homeApmTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36858")) {
            ipChange.ipc$dispatch("36858", new Object[]{this, Long.valueOf(startTime),Long.valueOf(homeApmTime)});
            return;
        }
        // Maps the hardware level to a label: 0 gives high, 1 medium, 2 low, and any other value
        // unknown.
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
        }
        recordSplashPerf(true, startTime,homeApmTime, netTime, deviceLevel, traceId);
    }

    /**
     * Warm report: it passes false for cold boot and 0 for the home APM time. With a non-negative
     * start time, 0 minus start is at most 0, so putIfValid drops home_apm from the report.
     */
    public  void recordLoadTime(long l) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36869")) {
            ipChange.ipc$dispatch("36869", new Object[]{this, Long.valueOf(l)});
            return;
        }
        // Same level-to-label mapping as in recordSplashShow; a change to one should be made to
        // both.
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
        }
        recordSplashPerf(false, l,0L, netTime, deviceLevel, traceId);
    }

    /**
     * Counts a splash API request as a plain event with tag 1 and no parameters.
     */
    public static void reportApiRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36949")) {
            ipChange.ipc$dispatch("36949", new Object[0]);
            return;
        }
        trackEvent("splash_api_request", "1", null);

    }

    /**
     * Reports a failed splash request twice: as a tracker event carrying the optional trace id and
     * exception message, and through SplashTracker2 with the same trace id, strategy and
     * exception.
     */
    public static void reportRequestError(String traceId, String strategy, final Exception e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36954")) {
            ipChange.ipc$dispatch("36954", new Object[]{traceId, strategy, e});
            return;
        }
        final HashMap<String, Object> result = new HashMap<>();
        // An empty or null trace id is left out of the map rather than stored as a blank value.
        if (!TextUtils.isEmpty(traceId)) {
            result.put("traceId", traceId);
        }
        // Only the message is kept, so a null exception adds no key and an exception without a
        // message stores null.
        if (e != null) {
            result.put("exception", e.getMessage());
        }
        trackEvent("splash_api_request_error", "1", result);
        SplashTracker2.sendApfEvent("splash_recall", 0L, "APF_EXPO", traceId, strategy, null, e);
    }

    /**
     * Sends the dismiss event with the orientation string as its tag.
     */
    public static void reportDismissScreen(String orientation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36838")) {
            ipChange.ipc$dispatch("36838", new Object[]{orientation});
            return;
        }
        trackEvent("splash_dismiss_screen", orientation, null);
    }

    /**
     * Sends the spotlight step event with the reason as its tag.
     */
    public static void reportSpotlightStep(String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36966")) {
            ipChange.ipc$dispatch("36966", new Object[]{reason});
            return;
        }
        trackEvent("splash_spotlight_step", reason, null);
    }

    /**
     * Sends a generic splash error with the error text as its tag.
     */
    public static void reportError(String error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36960")) {
            ipChange.ipc$dispatch("36960", new Object[]{error});
            return;
        }
        trackEvent("splash_error", error, null);
    }

    /**
     * Routes every simple event: when APF is ready it goes straight to APFAnswers, otherwise a
     * task is queued that sends it later, so early events are delayed rather than lost.
     */
    public static void trackEvent(final String eventCode, final String eventTag, final HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36822")) {
            ipChange.ipc$dispatch("36822", new Object[]{eventCode, eventTag, params});
            return;
        }
        if (DelayedTaskRunner.getInstance().isApfInitialized()) {
            APFAnswers.getInstance().trackEvent(eventCode, eventTag, params);
        } else {
            // The lambda captures the caller's map object itself, so changes the caller makes to
            // that map before the queued task runs are what gets sent.
            Runnable task = () -> doTrackEvent(eventCode, eventTag, params);
            DelayedTaskRunner.getInstance().addApfAnswerTask(task);
        }
    }

    /**
     * Body of the queued task; it runs only when DelayedTaskRunner runs its queued APF tasks.
     */
    private static void doTrackEvent(final String eventCode, final String eventTag, final HashMap params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36855")) {
            ipChange.ipc$dispatch("36855", new Object[]{eventCode, eventTag, params});
            return;
        }
        APFAnswers.getInstance().trackEvent(eventCode, eventTag, params);
    }

    /**
     * Records the wall-clock moment the splash was shown; if this is never called, showTime stays
     * 0 and reportPerf reports showSplash as 0.
     */
    public static void markShowTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36920")) {
            ipChange.ipc$dispatch("36920", new Object[0]);
            return;
        }
        getPerf().setShowTime(System.currentTimeMillis());
    }

    /**
     * Stores where the request came from and stamps its start time, in that order, on the shared
     * perf object.
     */
    public static void markRequestBegin(int requestSource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36913")) {
            ipChange.ipc$dispatch("36913", new Object[]{Integer.valueOf(requestSource)});
            return;
        }
        getPerf().setRequestSource(requestSource);
        getPerf().setRequestStartTime(System.currentTimeMillis());
    }

    /**
     * Stamps when the splash request finished.
     */
    public static void markRequestEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36907")) {
            ipChange.ipc$dispatch("36907", new Object[0]);
            return;
        }
        getPerf().setRequestEndTime(System.currentTimeMillis());
    }

    /**
     * Stamps when the request result was used.
     */
    public static void markRequestUse() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36919")) {
            ipChange.ipc$dispatch("36919", new Object[0]);
            return;
        }
        getPerf().setRequestUseTime(System.currentTimeMillis());
    }

    /**
     * Flags the run as stopped; nothing shown clears the flag, so it stays set for every later
     * report from the same perf object.
     */
    public static void markStopped() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36894")) {
            ipChange.ipc$dispatch("36894", new Object[0]);
            return;
        }
        getPerf().markStopped();
    }

    /**
     * Stores the request type label that reportPerf sends as show_request_type.
     */
    public static void markShowRequestType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36981")) {
            ipChange.ipc$dispatch("36981", new Object[]{type});
            return;
        }
        getPerf().setShowRequestType(type);
    }

    /**
     * Stores the elapsed time since the given start as the load cache time, reported directly as
     * load_cache with no further subtraction. Example: start 1000, now 1800 gives 800.
     */
    public static void markHomeApm(long startTime){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36897")) {
            ipChange.ipc$dispatch("36897", new Object[]{Long.valueOf(startTime)});
            return;
        }
        getPerf().setLoadCacheTime(System.currentTimeMillis()-startTime);
    }

    /**
     * Overrides the drawHome flag, which starts as true.
     */
    public static void  markDrawHome(boolean draw) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36925")) {
            ipChange.ipc$dispatch("36925", new Object[]{Boolean.valueOf(draw)});
            return;
        }
        getPerf().setDrawHome(draw);
    }

    /**
     * Builds one performance report from the shared perf object and sends it twice: to APFAnswers
     * as splash_contract and, flattened into strings, to the UT tracker as splash_contract_ut.
     */
    private static void reportPerf(SplashTracker.SplashPerf perf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36934")) {
            ipChange.ipc$dispatch("36934", new Object[]{perf});
            return;
        }
        SplashClueTracker.logInfo("上报性能", "上报性能");
        HashMap<String, Number> map = new HashMap<>();
        // Every timestamp mark is turned into a duration from this start time. Example: start 5000
        // and show 6200 give show_time 1200.
        long startTime = perf.getStartTime();
        putIfValid(map, "show_time", perf.getShowTime() - startTime);
        putIfValid(map, "request_start", perf.getRequestStartTime() - startTime);
        putIfValid(map, "request_end", perf.getRequestEndTime() - startTime);
        putIfValid(map, "request_use", perf.getRequestUseTime() - startTime);
        // Network time and load cache time are already durations, so they are passed without
        // subtracting the start time.
        putIfValid(map, "request_net", perf.getRequestNetTime());
        putIfValid(map, "home_apm", perf.getHomeApmTime()-startTime);
        // The limit gate's elapsed value is read at report time, not stored in the perf object.
        putIfValid(map,"splash_limit",SplashLimitGate.getInstance().elapsedMillis);
        putIfValid(map,"load_cache",perf.getLoadCacheTime());

        // String dimensions sent with the numbers; switch states are read now, so they describe
        // the moment of reporting.
        HashMap<String, String> params = new HashMap<>();
        params.put("waitTime", String.valueOf(SplashSwitcher.getMaxCount()));
        params.put("contractV2", SplashSwitcher.isContractV2() ? "1" : "0");
        params.put("controlLock", SplashSwitcher.isQuantityControlLock() ? "1" : "0");
        // Depends on the numeric map being filled first: showSplash is 1 only if show_time passed
        // the range check in putIfValid.
        params.put("showSplash", map.get("show_time") != null ? "1": "0");
        params.put("stop", perf.isStopped() ? "1" : "0");
        params.put("requestSource", String.valueOf(perf.getRequestSource()));
        params.put("device", perf.getDevice());
        params.put("show_request_type", perf.getShowRequestType());
        params.put("limit", SplashLimitGate.getInstance().isSplashLimited() ? "1" : "0");
        params.put("coldBoot", perf.isColdBoot() ? "1" : "0");
        params.put("isHttp", SplashSwitcher.canPreload() ? "1" : "0");
        params.put("skipLauncher", SplashSwitcher.isPreloadEnabled() ? "1" : "0");
        params.put("drawHome", perf.isDrawHome() ?"1":"0");

        // Extra carries only the trace id, which may be null.
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("traceId", perf.getTraceId());

        APFAnswers.getInstance().trackWebImage("splash_contract", map, params, extra);
        // Starts from a copy of params, then adds each kept duration as a string, so the UT event
        // holds the same data as the APF one.
        HashMap<String,String> utMap = new HashMap<>(params);
        for (Map.Entry<String, Number> entry : map.entrySet()) {
            utMap.put(entry.getKey(),String.valueOf(entry.getValue()));
        }
        // The trace id is added again here because the UT event gets no separate extra map.
        utMap.put("traceId",perf.getTraceId());
        // The anonymous trackable supplies four fixed strings to UTTrackerUtil.getSpm, and the
        // result is stored under spm in the UT event.
        utMap.put("spm", UTTrackerUtil.getSpm(new UTTrackerUtil.BaseSpmTrackable() {
            private static transient /* synthetic */ IpChange $ipChange;

            /**
             * 获取固定值A
             */
            @Override
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36635")) {
                    return (String) ipChange.ipc$dispatch("36635", new Object[]{this});
                }
                return "a2ogi";
            }

            /**
             * 获取固定值B
             */
            @Override
            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36638")) {
                    return (String) ipChange.ipc$dispatch("36638", new Object[]{this});
                }
                return "13813205";
            }

            /**
             * page
             */
            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36639")) {
                    return (String) ipChange.ipc$dispatch("36639", new Object[]{this});
                }
                return "splash.app";
            }

            /**
             * position
             */
            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36641")) {
                    return (String) ipChange.ipc$dispatch("36641", new Object[]{this});
                }
                return "contract.ut";
            }
        }));
        // Sent after the APF report, with the same merged data.
        UTTrackerUtil.trackEvent("splash_contract_ut", "splash_app_contractut", utMap);
    }

    /**
     * Adds a value only when it lies in the range from 11 to 15000 inclusive; the parameter name
     * notwithstanding, callers pass durations.
     */
    private static void putIfValid(Map<String, Number> map, String key, long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36971")) {
            ipChange.ipc$dispatch("36971", new Object[]{map, key, Long.valueOf(startTime)});
            return;
        }
        // Example: 1200 is kept; 8 or 20000 are dropped; a mark never set stays 0, so 0 minus a
        // positive start is negative and is dropped too. A null map adds nothing.
        if (map != null && startTime > 10 && startTime <= 15000) {
            map.put(key, startTime);
        }
    }

    /**
     * Writes the run's start time, home APM time, network time, device label, boot kind and trace
     * id into the shared perf object, then reports it at once. Marks set earlier by the static
     * mark methods are kept, and nothing is reset afterwards, so a second call reports those same
     * marks again.
     */
    public static void recordSplashPerf(boolean isColdBoot, long startTime,long homeApm, long netOneWay, String deviceLevel, String traceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36826")) {
            ipChange.ipc$dispatch("36826", new Object[]{Boolean.valueOf(isColdBoot), Long.valueOf(startTime),Long.valueOf(homeApm), Long.valueOf(netOneWay), deviceLevel, traceId});
            return;
        }
        SplashTracker.SplashPerf perf = getPerf();
        perf.setStartTime(startTime);
        perf.setHomeApmTime(homeApm);
        perf.setRequestNetTime(netOneWay);
        perf.setDevice(deviceLevel);
        perf.setColdBoot(isColdBoot);
        perf.setTraceId(traceId);
        reportPerf(perf);
    }

    /**
     * Mutable holder for one run's timing marks and labels, read and written through getPerf. Its
     * fields have no synchronization, so writes from one thread are not guaranteed to be seen by
     * another.
     */
    public static class SplashPerf {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Base timestamp that reportPerf subtracts from showTime, the three request times and
         * homeApmTime.
         */
        private long startTime;
        private long showTime;
        private long requestStartTime;
        private long requestEndTime;
        private long requestUseTime;
        /**
         * Set only through markStopped and never cleared.
         */
        private boolean stopped;
        private int requestSource;
        /**
         * Already a duration, supplied by recordSplashPerf from the network statistics.
         */
        private long requestNetTime;
        private long homeApmTime;
        private boolean coldBoot;
        private String device;
        private String showRequestType;
        private String traceId;
        /**
         * Starts as true, so drawHome reports 1 unless setDrawHome(false) is called.
         */
        private boolean drawHome = true;
        /**
         * Elapsed time from markHomeApm, not a timestamp.
         */
        private long loadCacheTime;

        public SplashPerf() {
        }

        public boolean isColdBoot() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36762")) {
                return (Boolean) ipChange.ipc$dispatch("36762", new Object[]{this});
            }
            return this.coldBoot;
        }

        public void setColdBoot(boolean coldBoot) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36764")) {
                ipChange.ipc$dispatch("36764", new Object[]{this, coldBoot});
                return;
            }
            this.coldBoot = coldBoot;
        }

        public long getStartTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36724")) {
                return (Long) ipChange.ipc$dispatch("36724", new Object[]{this});
            }
            return this.startTime;
        }

        public void setStartTime(long startTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36772")) {
                ipChange.ipc$dispatch("36772", new Object[]{this, startTime});
                return;
            }
            this.startTime = startTime;
        }

        public long getShowTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36752")) {
                return (Long) ipChange.ipc$dispatch("36752", new Object[]{this});
            }
            return this.showTime;
        }

        public void setShowTime(long showTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36796")) {
                ipChange.ipc$dispatch("36796", new Object[]{this, showTime});
                return;
            }
            this.showTime = showTime;
        }

        public long getRequestStartTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36741")) {
                return (Long) ipChange.ipc$dispatch("36741", new Object[]{this});
            }
            return this.requestStartTime;
        }

        public void setRequestStartTime(long requestStartTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36786")) {
                ipChange.ipc$dispatch("36786", new Object[]{this, requestStartTime});
                return;
            }
            this.requestStartTime = requestStartTime;
        }

        public long getRequestEndTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36731")) {
                return (Long) ipChange.ipc$dispatch("36731", new Object[]{this});
            }
            return this.requestEndTime;
        }

        public void setRequestEndTime(long requestEndTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36779")) {
                ipChange.ipc$dispatch("36779", new Object[]{this, requestEndTime});
                return;
            }
            this.requestEndTime = requestEndTime;
        }

        public long getRequestNetTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36734")) {
                return (Long) ipChange.ipc$dispatch("36734", new Object[]{this});
            }
            return this.requestNetTime;
        }

        public void setRequestNetTime(long requestNetTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36783")) {
                ipChange.ipc$dispatch("36783", new Object[]{this, requestNetTime});
                return;
            }
            this.requestNetTime = requestNetTime;
        }

        public long getHomeApmTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36718")) {
                return (Long) ipChange.ipc$dispatch("36718", new Object[]{this});
            }
            return homeApmTime;
        }

        public void setHomeApmTime(long homeApmTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36769")) {
                ipChange.ipc$dispatch("36769", new Object[]{this, homeApmTime});
                return;
            }
            this.homeApmTime = homeApmTime;
        }

        public String getDevice() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36705")) {
                return (String) ipChange.ipc$dispatch("36705", new Object[]{this});
            }
            return device;
        }

        public void setDevice(String device) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36768")) {
                ipChange.ipc$dispatch("36768", new Object[]{this, device});
                return;
            }
            this.device = device;
        }

        public String getShowRequestType() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36750")) {
                return (String) ipChange.ipc$dispatch("36750", new Object[]{this});
            }
            return showRequestType;
        }

        public void setShowRequestType(String showRequestType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36794")) {
                ipChange.ipc$dispatch("36794", new Object[]{this, showRequestType});
                return;
            }
            this.showRequestType = showRequestType;
        }

        public long getRequestUseTime() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36745")) {
                return (Long) ipChange.ipc$dispatch("36745", new Object[]{this});
            }
            return requestUseTime;
        }

        public void setRequestUseTime(long requestUseTime) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36791")) {
                ipChange.ipc$dispatch("36791", new Object[]{this, requestUseTime});
                return;
            }
            this.requestUseTime = requestUseTime;
        }

        public void setTraceId(String traceId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36805")) {
                ipChange.ipc$dispatch("36805", new Object[]{this, traceId});
                return;
            }
            this.traceId = traceId;
        }

        public String getTraceId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36757")) {
                return (String) ipChange.ipc$dispatch("36757", new Object[]{this});
            }
            return traceId;
        }

        public void setLoadCacheTime(long l) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36776")) {
                ipChange.ipc$dispatch("36776", new Object[]{this, l});
                return;
            }
            loadCacheTime = l;
        }

        public long getLoadCacheTime(){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36729")) {
                return (Long) ipChange.ipc$dispatch("36729", new Object[]{this});
            }
            return loadCacheTime;
        }

        /**
         * One-way switch: there is no setter that puts stopped back to false.
         */
        public void markStopped(){
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36789")) {
                ipChange.ipc$dispatch("36789", new Object[]{this});
                return;
            }
            stopped = true;
        }

        public boolean isStopped() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36763")) {
                return (Boolean) ipChange.ipc$dispatch("36763", new Object[]{this});
            }
            return stopped;
        }

        /**
         * Stored by markRequestBegin and reported as a string under requestSource; 0 when no
         * request began.
         */
        public int getRequestSource() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36737")) {
                return (Integer) ipChange.ipc$dispatch("36737", new Object[]{this});
            }
            return requestSource;
        }

        public void setRequestSource(int requestSource) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36784")) {
                ipChange.ipc$dispatch("36784", new Object[]{this, requestSource});
                return;
            }
            this.requestSource = requestSource;
        }

        /**
         * Only the most recent value is kept; reportPerf reads it as 1 or 0.
         */
        public void setDrawHome(boolean draw) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36801")) {
                ipChange.ipc$dispatch("36801", new Object[]{this, draw});
                return;
            }
            this.drawHome = draw;
        }

        public boolean isDrawHome() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36714")) {
                return (Boolean) ipChange.ipc$dispatch("36714", new Object[]{this});
            }
            return drawHome;
        }
    }

    /**
     * Lazy holder: INSTANCE is built the first time getInstance reads it, and the JVM's class
     * initialization makes that creation happen only once.
     */
    private static class InstanceHolder {
        private static final SplashTracker INSTANCE = new SplashTracker();
    }
}
