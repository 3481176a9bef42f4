/*
 * Collects splash-screen timings for the process in a lazily built singleton and reports them once
 * as an analytics event and an APM timing. Callers bracket each phase with a start/stop pair that
 * turns a field into elapsed milliseconds, pass the splash request's MtopStatistics to recordMtop,
 * call recordNetworkType, and finally call reportApm with the application, home and splash
 * creation timestamps. Every recorder and reportApm returns at once unless the splash_monitor
 * preference held "1" when the instance was built. The public fields keep whatever the last calls
 * left, starting at zero or null.
 */
package me.ele.application.ui.splash;

import com.ali.alihadeviceevaluator.AliHardware;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DeviceInfo2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.foundation.Device;
import me.ele.wp.apfanswers.APFAnswers;

import mtopsdk.mtop.util.MtopStatistics;

public class SplashMonitor {

    private transient static IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(287426975);
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization runs that only once, even across threads.
     */
    private static class SingletonHolder {
        private static final SplashMonitor INSTANCE;

        static {
            ReportUtil.addClassCallTime(-1091624261);
            INSTANCE = new SplashMonitor();
        }
    }

    public static SplashMonitor getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43544")) {
            return (SplashMonitor) change.ipc$dispatch("43544", new Object[0]);
        }
        // The IpChange check above works as in every other method here; otherwise the shared
        // holder instance is returned.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Read once while the singleton is built, so a later change to splash_monitor only counts in a
     * new process; any stored value other than "1", or no value (default "0"), disables all
     * recording and reporting.
     */
    private boolean monitorEnabled = "1".equals(SplashPreferences.getInstance()
            .getPreferences()
            .getString("splash_monitor", "0"));
    /**
     * The timer fields (loadCacheTime, analysisCacheTime, requestControlTime, checkExpoTime,
     * createContainerTime, attachWindowTime, allSplashTime) hold a System.currentTimeMillis()
     * stamp between start and stop, and elapsed milliseconds after stop.
     */
    public long loadCacheTime; // 加载本地缓存
    public long analysisCacheTime; // 解析缓存
    public long requestControlTime;
    public long requestPocTime;
    /**
     * serverRt, allTime, oneWayTime, totalTime, toMainThreadTime, requestPocTime and traceId are
     * filled only by recordMtop and stay zero or null until it gets non-null statistics.
     */
    public long serverRt;
    public long totalTime;
    public long allTime;
    public long checkExpoTime; //判断是否曝光时间
    public long createContainerTime; // 创建容器时间
    public long attachWindowTime; // attach到窗口
    public long oneWayTime;
    public long toMainThreadTime; //子线程到主线程时间
    public long allSplashTime;
    public String networkType; // 用户网络环境
    /**
     * deviceScore and deviceInfo are set inside reportApm, even when the sample is then dropped.
     */
    public String deviceScore; // 性能分数阶段
    public String deviceInfo;
    public String traceId;

    public void startLoadCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43551")) {
            change.ipc$dispatch("43551", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // Stores the start stamp that stopLoadCache later subtracts, so this must run before its
        // stop call.
        loadCacheTime = System.currentTimeMillis();
    }

    public void stopLoadCache() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43548")) {
            change.ipc$dispatch("43548", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // Turns the stored stamp into a duration, e.g. start at 1000 and stop at 1250 leaves 250
        // ms; each start therefore pairs with exactly one stop.
        loadCacheTime = System.currentTimeMillis() - loadCacheTime;
    }

    public void startAnalysis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43519")) {
            change.ipc$dispatch("43519", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        analysisCacheTime = System.currentTimeMillis();
    }

    public void stopAnalysis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43515")) {
            change.ipc$dispatch("43515", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        analysisCacheTime = System.currentTimeMillis() - analysisCacheTime;
    }

    public void startRequestControl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43567")) {
            change.ipc$dispatch("43567", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        requestControlTime = System.currentTimeMillis();
    }

    public void stopRequestControl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43565")) {
            change.ipc$dispatch("43565", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // reportApm adds this duration to both APM times and to the splash total, and drops the
        // whole sample if it exceeds 20000 ms.
        requestControlTime = System.currentTimeMillis() - requestControlTime;
    }

    public void recordMtop(MtopStatistics statistics) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43561")) {
            change.ipc$dispatch("43561", new Object[]{this, statistics});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // A null argument is ignored and earlier values stay; if allTime is still 0 when reportApm
        // runs, nothing is sent.
        if (statistics != null) {
            allTime = statistics.allTime;
            serverRt = statistics.getNetworkStats().serverRT;
            oneWayTime = statistics.getNetworkStats().oneWayTime_ANet;
            requestPocTime = statistics.requestPocTime;
            toMainThreadTime = statistics.getRbStatData().toMainThTime;
            totalTime = statistics.getRbStatData().totalTime;
            traceId = statistics.eagleEyeTraceId;
        }
    }

    public void startCheckExpo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43534")) {
            change.ipc$dispatch("43534", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        checkExpoTime = System.currentTimeMillis();
    }

    public void stopCheckExpo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43533")) {
            change.ipc$dispatch("43533", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        checkExpoTime = System.currentTimeMillis() - checkExpoTime;
    }

    public void startCreateContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43541")) {
            change.ipc$dispatch("43541", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        createContainerTime = System.currentTimeMillis();
    }

    public void stopCreateContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43538")) {
            change.ipc$dispatch("43538", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        createContainerTime = System.currentTimeMillis() - createContainerTime;
    }

    public void startAttachWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43531")) {
            change.ipc$dispatch("43531", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        attachWindowTime = System.currentTimeMillis();
    }

    public void stopAttachWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43526")) {
            change.ipc$dispatch("43526", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        attachWindowTime = System.currentTimeMillis() - attachWindowTime;
    }

    public void startAllSplash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43507")) {
            change.ipc$dispatch("43507", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        allSplashTime = System.currentTimeMillis();
    }

    public void stopAllSplash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43500")) {
            change.ipc$dispatch("43500", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // reportApm checks and reports allSplashTime plus requestControlTime, not this value
        // alone.
        allSplashTime = System.currentTimeMillis() - allSplashTime;
    }

    public void recordNetworkType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43570")) {
            change.ipc$dispatch("43570", new Object[]{this});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // reportApm writes this through String.valueOf, so a type never recorded is sent as the
        // text "null".
        networkType = Device.getNetworkTypeAsString();
    }

    /**
     * Derives home and splash launch times from the creation timestamps, labels the device level,
     * drops implausible samples, and sends the collected fields to UTTrackerUtil and APFAnswers;
     * call it after every timer has stopped and recordMtop has run.
     */
    public void reportApm(long applicationCreateTime, long homeCreateTime, long splashCreateTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "43555")) {
            change.ipc$dispatch("43555", new Object[]{this, applicationCreateTime, homeCreateTime, splashCreateTime});
            return;
        }

        if (!monitorEnabled) {
            return;
        }
        // Both times add the control request duration to the gap since application creation; e.g.
        // application at 1000, splash at 1600 and requestControlTime 300 give splashApmTime 900.
        long homeApmTime = homeCreateTime - applicationCreateTime + requestControlTime;
        long splashApmTime = splashCreateTime - applicationCreateTime + requestControlTime;
        // Device level 0, 1 and 2 map to high, medium and low; any other value gives unknown.
        switch (AliHardware.getDeviceLevel()) {
            case 0:
                deviceScore = "high";
                break;
            case 1:
                deviceScore = "medium";
                break;
            case 2:
                deviceScore = "low";
                break;
            default:
                deviceScore = "unknown";
                break;
        }
        deviceInfo = DeviceInfo2.getDeviceModel();
        // 超过20秒或没有mtop数据的样本不上报
        if (allSplashTime + requestControlTime > 20000
                || allTime > 20000
                || allTime == 0L
                || requestControlTime > 20000L) {
            // E.g. allSplashTime 19000 plus requestControlTime 1500 is 20500, over 20000, so
            // nothing is reported.
            return;
        }
        // Every number is sent as a string; trace_id is null if recordMtop never set traceId.
        Map<String, String> splashMap = new HashMap<>();
        splashMap.put("load_cache_time", String.valueOf(loadCacheTime));
        splashMap.put("analysis_cache_time", String.valueOf(analysisCacheTime));
        splashMap.put("request_control_time", String.valueOf(requestControlTime));
        splashMap.put("mtop_requestPocTime", String.valueOf(requestPocTime));
        splashMap.put("mtop_rt", String.valueOf(serverRt));
        splashMap.put("mtop_oneWayTime_ANet", String.valueOf(oneWayTime));
        splashMap.put("mtop_toMainThTime", String.valueOf(toMainThreadTime));
        splashMap.put("mtop_total", String.valueOf(totalTime));
        splashMap.put("mtop_all", String.valueOf(allTime));
        splashMap.put("check_expo_time", String.valueOf(checkExpoTime));
        splashMap.put("create_container_time", String.valueOf(createContainerTime));
        splashMap.put("attatch_window_time", String.valueOf(attachWindowTime));
        // The same sum that was checked against 20000 above.
        splashMap.put("all_splash_time", String.valueOf(allSplashTime + requestControlTime));
        splashMap.put("home_apm_time", String.valueOf(homeApmTime));
        splashMap.put("splash_apm_time", String.valueOf(splashApmTime));
        splashMap.put("device_net_type", String.valueOf(networkType));
        splashMap.put("device_score", deviceScore);
        splashMap.put("trace_id", traceId);
        UTTrackerUtil.trackEvent("Page_Eleme_Splash", "splash_apm_monitor", splashMap);

        // The APM timing gets that same total, a copy of splashMap widened to Object values as
        // extras, and a separate map holding only device_score.
        Map<String, String> deviceMap = new HashMap<>();
        deviceMap.put("device_score", deviceScore);
        APFAnswers.getInstance()
                .recordTimingWithExtras("all_splash_time", allSplashTime + requestControlTime, new HashMap<String, Object>(splashMap), deviceMap);
    }
}
