package me.ele.warlock.extlink.util;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.launch.LaunchTimeMonitor;
import me.ele.base.utils.UTTrackerUtil;

/**
 * 页面性能监控埋点工具
 */
public class PagePerfTracker {
    /**
     * Every method first asks the runtime whether a replacement is installed under its id. If so,
     * the call is dispatched there with the same arguments and the body below is skipped. Ids must
     * stay unique per method.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String mainReqParseTimeKey = "mainReqParseTime";
    private static final String mainCacheReadIOTimeKey = "mainCacheReadIOTime";
    private static final String mainCacheParseTimeKey = "mainCacheParseTime";
    private static final String mainCacheReadSuccessTimeKey = "mainCacheReadSuccessTime";
    private static final String mainCacheReadFailureTimeKey = "mainCacheReadFailureTime";
    private static final String mainCacheWriteIOTimeKey = "mainCacheWriteIOTime";
    private static final String mainCacheWriteTimeKey = "mainCacheWriteTime";
    private static final String launch2PreTimeKey = "launch2PreTime";
    private static final String launch2CreateTimeKey = "launch2CreateTime";
    private static final String launchRenderTimeKey = "launchRenderTime";
    private static final String createRenderTimeKey = "createRenderTime";
    private static final String pageRenderTimeKey = "pageRenderTime";
    private static final String preloadTimeKey = "preloadTime";
    private static final String pageScrolledKey = "pageScrolled";
    private static final String mainCellListKey = "mainCellList";
    private static final String initStatus = "init";
    private static final String loadingStatus = "loading";
    private static final String successStatus = "success";
    private static final String failStatus = "fail";
    private static final String trueValue = "true";
    private static final String falseValue = "false";
    private static final String cacheWriteKey = "cacheWrite";
    private static final String cacheReadKey = "cacheRead";
    private static final String preLocateStatusKey = "preLocateStatus";
    private static final String locateStatusKey = "locateStatus";
    private static final String preMainReqStatusKey = "preMainReqStatus";
    private static final String preMainReqSecondStatusKey = "preMainReqSecondStatus";
    private static final String mainReqStatusKey = "mainReqStatus";
    private static final String mainReq2StatusKey = "mainReq2Status";
    private static final String pageRenderStatusKey = "pageRenderStatus";
    private static final String popupLoadStatusKey = "popupLoadStatus";
    private static final String deviceLevelKey = "deviceLevel";
    private static final String preloadTypeKey = "preloadType";
    private static final String expoChainStatusKey = "expoChainStatus";
    private static final String expoChainExitKey = "expoChainExit";
    private static final String preLocateTimeKey = "preLocateTime";
    private static final String locateTimeKey = "locateTime";
    private static final String preMainReqTimeKey = "preMainReqTime";
    private static final String preMainReqNetTimeKey = "preMainReqNetTime";
    private static final String preMainReqSecondTimeKey = "preMainReqSecondTime";
    private static final String preMainReqSecondNetTimeKey = "preMainReqSecondNetTime";
    private static final String preRequestTotalTimeKey = "preRequestTotalTime";
    private static final String preRequestSecondTotalTimeKey = "preRequestSecondTotalTime";
    private static final String mainReqTimeKey = "mainReqTime";
    private static final String mainReqNetTimeKey = "mainReqNetTime";
    private static final String mainReq2TimeKey = "mainReq2Time";
    private static final String mainReq2NetTimeKey = "mainReq2NetTime";

    /**
     * One process-wide map holds every page property as text. It is never cleared in this class,
     * so values persist across pages for the life of the singleton.
     */
    private ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    /**
     * The holder class is initialised on the first getInstance call. JVM class initialisation
     * makes the creation happen once even under concurrent first calls.
     */
    private static final class InstanceHolder {
        private static final PagePerfTracker INSTANCE = new PagePerfTracker();
    }

    public static PagePerfTracker
    getInstance() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119183")) {
            return (PagePerfTracker) $ipChange.ipc$dispatch("119183", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Seeds defaults so the first report already carries them. mainReq2Status and
     * preMainReqSecondStatus are not seeded, so they stay absent until first marked or recorded.
     */
    private PagePerfTracker() {
        values.put(cacheWriteKey, falseValue);
        values.put(cacheReadKey, falseValue);
        values.put(preLocateStatusKey, initStatus);
        values.put(locateStatusKey, initStatus);
        values.put(preMainReqStatusKey, initStatus);
        values.put(mainReqStatusKey, initStatus);
        values.put(pageRenderStatusKey, initStatus);
        values.put(pageScrolledKey, falseValue);
    }

    public void setPageProperty(String key, Object value) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119290")) {
            $ipChange.ipc$dispatch("119290", new Object[]{this, key, value});
            return;
        }
        // ConcurrentHashMap rejects null keys and values. String.valueOf turns a null value into
        // the text "null", so only a null key throws here. Numbers and booleans are stored as
        // their decimal or "true"/"false" text.
        values.put(key, String.valueOf(value));

        // The snapshot is taken before the report is scheduled, so the task reports the map as it
        // stood after this put and later writes cannot change it. Iterating a ConcurrentHashMap is
        // weakly consistent, so a put racing on another thread may or may not be in the copy.
        final HashMap<String, String> copy = new HashMap<>();
        if (values != null && !values.isEmpty()) {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }

        // Each call schedules a report of every stored property, not just the changed one. A
        // method that sets four keys therefore schedules four reports, each with a larger
        // snapshot.
        Coordinator.execute(() -> reportProperties(copy));
    }

    public void setMainCacheReadIOTime(long time) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119126")) {
            $ipChange.ipc$dispatch("119126", new Object[]{this, Long.valueOf(time)});
            return;
        }
        setPageProperty(mainCacheReadIOTimeKey, time);
    }

    public void setMainCacheParseTime(long time) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119105")) {
            $ipChange.ipc$dispatch("119105", new Object[]{this, Long.valueOf(time)});
            return;
        }
        setPageProperty(mainCacheParseTimeKey, time);
    }

    public void recordCacheRead(boolean success, long parseTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119110")) {
            $ipChange.ipc$dispatch("119110", new Object[]{this, Boolean.valueOf(success), Long.valueOf(parseTime)});
            return;
        }
        // The success flag selects which time key is written. The opposite key keeps whatever an
        // earlier call stored, so both can be present.
        setPageProperty(cacheReadKey, success ? trueValue : falseValue);
        setPageProperty(success ? mainCacheReadSuccessTimeKey : mainCacheReadFailureTimeKey, parseTime);
    }

    public void setMainCacheWriteIOTime(long time) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119151")) {
            $ipChange.ipc$dispatch("119151", new Object[]{this, Long.valueOf(time)});
            return;
        }
        setPageProperty(mainCacheWriteIOTimeKey, time);
    }

    public void recordCacheWrite(boolean success, long cacheWriteTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119137")) {
            $ipChange.ipc$dispatch("119137", new Object[]{this, Boolean.valueOf(success), Long.valueOf(cacheWriteTime)});
            return;
        }
        // The flag and the time are written as two separate properties, each scheduling its own
        // report.
        setPageProperty(cacheWriteKey, success ? trueValue : falseValue);
        // The time is written whether or not the write succeeded.
        setPageProperty(mainCacheWriteTimeKey, cacheWriteTime);
    }

    private static void reportProperties(HashMap<String, String> properties) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119194")) {
            $ipChange.ipc$dispatch("119194", new Object[]{properties});
            return;
        }
        UTTrackerUtil.updatePageProperties(properties);
    }

    public void recordLaunch2PreTime() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119244")) {
            $ipChange.ipc$dispatch("119244", new Object[]{this});
            return;
        }
        // Only the first successful recording counts. Once the key exists, later calls do nothing.
        // recordLaunch2CreateTime has no such guard and overwrites every time.
        if (!values.containsKey(launch2PreTimeKey)) {
            long appStart = LaunchTimeMonitor.getAppStartTime();
            long time = ExtlinkUtils.elapsedSince(appStart);
            // Nothing is stored when the start time is not positive or the elapsed value is
            // negative, so the key stays absent rather than holding a bogus time.
            if (appStart > 0 && time >= 0) {
                setPageProperty(launch2PreTimeKey, time);
            }
        }
    }

    public void markPreLocateLoading() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119250")) {
            $ipChange.ipc$dispatch("119250", new Object[]{this});
            return;
        }
        setPageProperty(preLocateStatusKey, loadingStatus);
    }

    public void recordPreLocateResult(long preLocateResultTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119248")) {
            $ipChange.ipc$dispatch("119248", new Object[]{this, Long.valueOf(preLocateResultTime)});
            return;
        }
        setPageProperty(preLocateStatusKey, successStatus);
        // The time is written after the status, so the report triggered by the status carries the
        // old time or none.
        setPageProperty(preLocateTimeKey, preLocateResultTime);
    }

    public void markLocateLoading() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119210")) {
            $ipChange.ipc$dispatch("119210", new Object[]{this});
            return;
        }
        // A loading mark never downgrades success, but it does overwrite fail, so a retry after
        // failure shows loading again. The record methods overwrite any status unconditionally,
        // success included.
        if (!successStatus.equals(values.get(locateStatusKey))) {
            setPageProperty(locateStatusKey, loadingStatus);
        }
    }

    public void recordLocateResult(boolean success, long locateTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119199")) {
            $ipChange.ipc$dispatch("119199", new Object[]{this, Boolean.valueOf(success), Long.valueOf(locateTime)});
            return;
        }
        setPageProperty(locateStatusKey, success ? successStatus : failStatus);
        setPageProperty(locateTimeKey, locateTime);
    }

    public void markPreRequestLoading(int preloadType) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119269")) {
            $ipChange.ipc$dispatch("119269", new Object[]{this, Integer.valueOf(preloadType)});
        } else if (ExtlinkUtils.isType1Or3(preloadType)) {
            markPreMainReqLoading();
        } else {
            markPreMainReqSecondLoading();
        }
    }

    private void markPreMainReqLoading() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119271")) {
            $ipChange.ipc$dispatch("119271", new Object[]{this});
            return;
        }
        if (!successStatus.equals(values.get(preMainReqStatusKey))) {
            setPageProperty(preMainReqStatusKey, loadingStatus);
        }
    }

    private void markPreMainReqSecondLoading() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119267")) {
            $ipChange.ipc$dispatch("119267", new Object[]{this});
            return;
        }
        if (!successStatus.equals(values.get(preMainReqSecondStatusKey))) {
            setPageProperty(preMainReqSecondStatusKey, loadingStatus);
        }
    }

    public void recordPreRequestResult(int preloadType, boolean success, long preReqTime, long preReqNetTime, long preRequestTotalTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119252")) {
            $ipChange.ipc$dispatch("119252", new Object[]{this, Integer.valueOf(preloadType), Boolean.valueOf(success), Long.valueOf(preReqTime), Long.valueOf(preReqNetTime), Long.valueOf(preRequestTotalTime)});
        } else if (ExtlinkUtils.isType1Or3(preloadType)) {
            recordPreMainReqResult(success, preReqTime, preReqNetTime, preRequestTotalTime);
        } else {
            recordPreMainReqSecondResult(success, preReqTime, preReqNetTime, preRequestTotalTime);
        }
    }

    private void recordPreMainReqResult(boolean success, long preMainReqTime, long preMainReqNetTime, long preRequestTotalTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119259")) {
            $ipChange.ipc$dispatch("119259", new Object[]{this, Boolean.valueOf(success), Long.valueOf(preMainReqTime), Long.valueOf(preMainReqNetTime), Long.valueOf(preRequestTotalTime)});
            return;
        }
        setPageProperty(preMainReqStatusKey, success ? successStatus : failStatus);
        setPageProperty(preMainReqTimeKey, preMainReqTime);
        setPageProperty(preMainReqNetTimeKey, preMainReqNetTime);
        setPageProperty(preRequestTotalTimeKey, preRequestTotalTime);
        // Device level is rewritten on every result, so reports always carry the current value.
        setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
    }

    private void recordPreMainReqSecondResult(boolean success, long preMainReqTime, long preMainReqNetTime, long preRequestTotalTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119263")) {
            $ipChange.ipc$dispatch("119263", new Object[]{this, Boolean.valueOf(success), Long.valueOf(preMainReqTime), Long.valueOf(preMainReqNetTime), Long.valueOf(preRequestTotalTime)});
            return;
        }
        setPageProperty(preMainReqSecondStatusKey, success ? successStatus : failStatus);
        setPageProperty(preMainReqSecondTimeKey, preMainReqTime);
        setPageProperty(preMainReqSecondNetTimeKey, preMainReqNetTime);
        setPageProperty(preRequestSecondTotalTimeKey, preRequestTotalTime);
        setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
    }

    /**
     * Each request slot keeps its own status, and only a success in that same slot blocks the
     * loading mark.
     */
    public void markMainReqLoading(boolean isMainRequest2) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119283")) {
            $ipChange.ipc$dispatch("119283", new Object[]{this, Boolean.valueOf(isMainRequest2)});
        } else if (isMainRequest2) {
            if (!successStatus.equals(values.get(mainReq2StatusKey))) {
                setPageProperty(mainReq2StatusKey, loadingStatus);
            }
        } else if (!successStatus.equals(values.get(mainReqStatusKey))) {
            setPageProperty(mainReqStatusKey, loadingStatus);
        }
    }

    public void recordMainReqResult(boolean isMainRequest2, boolean success, long mainReqTime, long mainReqNetTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119280")) {
            $ipChange.ipc$dispatch("119280", new Object[]{this, Boolean.valueOf(isMainRequest2), Boolean.valueOf(success), Long.valueOf(mainReqTime), Long.valueOf(mainReqNetTime)});
            return;
        }
        // The second request writes only the mainReq2 keys, leaving the first request's status and
        // times untouched.
        if (isMainRequest2) {
            setPageProperty(mainReq2StatusKey, success ? successStatus : failStatus);
            setPageProperty(mainReq2TimeKey, mainReqTime);
            setPageProperty(mainReq2NetTimeKey, mainReqNetTime);
            setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
            return;
        }
        setPageProperty(mainReqStatusKey, success ? successStatus : failStatus);
        setPageProperty(mainReqTimeKey, mainReqTime);
        setPageProperty(mainReqNetTimeKey, mainReqNetTime);
        setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
    }

    public void recordParseTime(String source, long parseTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119236")) {
            $ipChange.ipc$dispatch("119236", new Object[]{this, source, Long.valueOf(parseTime)});
            return;
        }
        // Only "request" and "cache" store a parse time. Any other source, null included, still
        // refreshes deviceLevel but records no time. TextUtils.equals accepts null.
        if (TextUtils.equals(source, "request")) {
            setPageProperty(mainReqParseTimeKey, Long.valueOf(parseTime));
        } else if (TextUtils.equals(source, "cache")) {
            // This key is shared with setMainCacheParseTime, so whichever call runs last wins.
            setPageProperty(mainCacheParseTimeKey, parseTime);
        }
        setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
    }
    
    public void markPageRenderLoading() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119278")) {
            $ipChange.ipc$dispatch("119278", new Object[]{this});
            return;
        }
        if (!successStatus.equals(values.get(pageRenderStatusKey))) {
            setPageProperty(pageRenderStatusKey, loadingStatus);
        }
    }
    
    public void setPopupLoadStatus(int status) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119240")) {
            $ipChange.ipc$dispatch("119240", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        // The int is stored as its decimal text, for example 2 becomes "2".
        setPageProperty(popupLoadStatusKey, status);
    }
    
    public void recordPageRender(String keyPrefix, long launchRenderTime, long createRenderTime, long pageRenderTime) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119272")) {
            $ipChange.ipc$dispatch("119272", new Object[]{this, keyPrefix, Long.valueOf(launchRenderTime), Long.valueOf(createRenderTime), Long.valueOf(pageRenderTime)});
            return;
        }
        
        // Render status becomes success before the timings are written. Every later
        // markPageRenderLoading call then leaves it untouched.
        setPageProperty(pageRenderStatusKey, successStatus);
        
        // A null or empty prefix becomes "" so that a null prefix does not yield keys beginning
        // with "null". With prefix "x" the page time lands under "xpageRenderTime".
        keyPrefix = TextUtils.isEmpty(keyPrefix) ? "" : keyPrefix;
        setPageProperty(keyPrefix + launchRenderTimeKey, launchRenderTime);
        setPageProperty(keyPrefix + createRenderTimeKey, createRenderTime);
        setPageProperty(keyPrefix + pageRenderTimeKey, pageRenderTime);
        setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
    }
    
    public void recordPreloadRender(String keyPrefix, long launchRenderTime, long createRenderTime, long pageRenderTime,
                                    long preloadTime, boolean isReused, int type) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119275")) {
            $ipChange.ipc$dispatch("119275",
                                         new Object[]{this, keyPrefix, Long.valueOf(launchRenderTime), Long.valueOf(createRenderTime), Long.valueOf(pageRenderTime), Long.valueOf(preloadTime),
                                                 Boolean.valueOf(isReused), Integer.valueOf(type)});
            return;
        }
        
        setPageProperty(pageRenderStatusKey, successStatus);
        setPageProperty(deviceLevelKey, ExtlinkUtils.getDeviceScoreLevel());
        
        // A null or empty prefix becomes "", so unprefixed keys are used. Without this a null
        // prefix would produce keys starting with "null". With prefix "x" the keys become
        // "xlaunchRenderTime", "xcreateRenderTime" and so on.
        keyPrefix = TextUtils.isEmpty(keyPrefix) ? "" : keyPrefix;
        String typeName = ExtLinkMonitor.loadTypeName(type);
        // The reused branch writes five keys. The other branch writes only launch and page render
        // times and the type, ignoring createRenderTime and preloadTime, so any earlier values
        // under those prefixed keys stay in place.
        if (isReused) {
            setPageProperty(keyPrefix + launchRenderTimeKey, launchRenderTime);
            setPageProperty(keyPrefix + createRenderTimeKey, createRenderTime);
            setPageProperty(keyPrefix + pageRenderTimeKey, pageRenderTime);
            setPageProperty(keyPrefix + preloadTimeKey, preloadTime);
            setPageProperty(keyPrefix + preloadTypeKey, typeName);
        } else {
            setPageProperty(keyPrefix + launchRenderTimeKey, launchRenderTime);
            setPageProperty(keyPrefix + pageRenderTimeKey, pageRenderTime);
            setPageProperty(keyPrefix + preloadTypeKey, typeName);
        }
    }
    
    public void markExpoChainExit() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119168")) {
            $ipChange.ipc$dispatch("119168", new Object[]{this});
            return;
        }
        // Stored as the text "1". Repeated calls rewrite the same value but still schedule a
        // report each time.
        setPageProperty(expoChainExitKey, 1);
    }
    
    public void recordExpoChainStatus(String chainName) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119159")) {
            $ipChange.ipc$dispatch("119159", new Object[]{this, chainName});
        } else if (!TextUtils.isEmpty(chainName)) {
            // The chain name is appended with no separator. Chain "A" sets "expoChainStatusA" to
            // "1". Null or empty names are ignored, so the bare "expoChainStatus" key is never
            // written.
            setPageProperty(expoChainStatusKey + chainName, 1);
        }
    }
    
    public void markPageScrolled() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119233")) {
            $ipChange.ipc$dispatch("119233", new Object[]{this});
            return;
        }
        // Once set to true, nothing in this class resets it to false.
        setPageProperty(pageScrolledKey, PagePerfTracker.trueValue);
    }
    
    public void setMainCellList(String list) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119285")) {
            $ipChange.ipc$dispatch("119285", new Object[]{this, list});
            return;
        }
        setPageProperty(mainCellListKey, list);
    }
    
    public void recordLaunch2CreateTime() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119216")) {
            $ipChange.ipc$dispatch("119216", new Object[]{this});
            return;
        }
        long appStart = LaunchTimeMonitor.getAppStartTime();
        long time = ExtlinkUtils.elapsedSince(appStart);
        if (appStart > 0 && time >= 0) {
            setPageProperty(launch2CreateTimeKey, time);
        }
    }
    
    public void trackClick(View view, HashMap<String, String> paths, String spmc, String spmd) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119172")) {
            $ipChange.ipc$dispatch("119172", new Object[]{this, view, paths, spmc, spmd});
            return;
        }
        
        // spmc and spmd come from the arguments, while spma and spmb are fixed. trackExposure
        // builds the same adapter with the same fixed values, so the two must be changed together.
        UTTrackerUtil.SpmAware spmAware = new UTTrackerUtil.SpmAware() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119071")) {
                    return (String) change.ipc$dispatch("119071", new Object[]{this});
                }
                return spmc;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119076")) {
                    return (String) change.ipc$dispatch("119076", new Object[]{this});
                }
                return spmd;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119059")) {
                    return (String) change.ipc$dispatch("119059", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119065")) {
                    return (String) change.ipc$dispatch("119065", new Object[]{this});
                }
                return "2100284621002846";
            }
        };
        // paths is captured by reference, not copied as setPageProperty copies its map. Changes
        // the caller makes before the task runs can reach the tracker.
        Coordinator.execute(() -> dispatchClick(view, paths, spmAware));
    }

    private static void dispatchClick(View view, HashMap paths, UTTrackerUtil.SpmAware spmAware) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119186")) {
            $ipChange.ipc$dispatch("119186", new Object[]{view, paths, spmAware});
            return;
        }
        UTTrackerUtil.trackClick(view, "", paths, spmAware);
    }

    public void trackExposure(View view, HashMap<String, String> paths, String spmc, String spmd) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119178")) {
            $ipChange.ipc$dispatch("119178", new Object[]{this, view, paths, spmc, spmd});
            return;
        }

        UTTrackerUtil.SpmAware spmAware = new UTTrackerUtil.SpmAware() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119311")) {
                    return (String) change.ipc$dispatch("119311", new Object[]{this});
                }
                return spmc;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119313")) {
                    return (String) change.ipc$dispatch("119313", new Object[]{this});
                }
                return spmd;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119301")) {
                    return (String) change.ipc$dispatch("119301", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.SpmAware
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "119306")) {
                    return (String) change.ipc$dispatch("119306", new Object[]{this});
                }
                return "2100284621002846";
            }
        };
        Coordinator.execute(() -> dispatchExposure(view, paths, spmAware));
    }

    private static void dispatchExposure(View view, HashMap paths, UTTrackerUtil.SpmAware spmAware) {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119189")) {
            $ipChange.ipc$dispatch("119189", new Object[]{view, paths, spmAware});
            return;
        }
        UTTrackerUtil.setExpoTag(view, "", paths, spmAware);
    }
    
    public void onPageStart() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119227")) {
            $ipChange.ipc$dispatch("119227", new Object[]{this});
        }
    }
    
    public void onPageStop() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119223")) {
            $ipChange.ipc$dispatch("119223", new Object[]{this});
        }
    }
    
    public void onPageResume() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119229")) {
            $ipChange.ipc$dispatch("119229", new Object[]{this});
        }
    }
    
    public void onPageDestroy() {
        IpChange $ipChange = PagePerfTracker.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "119220")) {
            $ipChange.ipc$dispatch("119220", new Object[]{this});
        }
    }
}
