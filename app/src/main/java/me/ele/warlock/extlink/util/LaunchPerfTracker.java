/*
 * Collects launch-time performance properties (cache read and write, location, pre-requests, main
 * requests, parsing and rendering) into one shared singleton map and reports them as UT page
 * properties. Each record, mark or set method writes one or more keys through putProperty. Each of
 * those writes copies the whole map and hands the copy to Coordinator.execute for
 * UTTrackerUtil.updatePageProperties, so every report carries all values gathered so far. The mark
 * methods set a status to loading and the record methods set its final result. Most mark methods
 * leave a status alone once it reads success. trackClick and trackExposure build an SPM trackable
 * and run the UT click or exposure call through Coordinator.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.utils.UTTrackerUtil;

/**
 * 用于记录app启动过程中的性能属性，并通过ut进行发送
 */
public class LaunchPerfTracker {

    /**
     * Shared hook read at the top of every method: when AndroidInstantRuntime.support accepts it
     * for that method's id string, the call is forwarded to ipc$dispatch with the same arguments
     * and the method body below is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Returns the one shared tracker. All callers write into the same properties map, so values
     * recorded by different call sites are reported together.
     */
    public static LaunchPerfTracker getInstance() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "148245")) {
              return (LaunchPerfTracker) ipChange.ipc$dispatch("148245", new Object[0]);
          }
          // InstanceHolder is only initialised on this first access, and JVM class initialisation
          // runs the private constructor exactly once, even under concurrent first calls.
          return InstanceHolder.instance;
      }

    // 监控cacheWrite的缓存写耗时
    private static final String mainCacheWriteIOTime = "mainCacheWriteIOTime";
    private static final String mainCacheWriteTime = "mainCacheWriteTime";  // cacheWrite的总耗时
    // 监控cacheRead的耗时
    private static final String mainCacheReadIOTime = "mainCacheReadIOTime";
    private static final String mainCacheParseTime = "mainCacheParseTime";
    private static final String mainCacheReadSuccessTime = "mainCacheReadSuccessTime";
    private static final String mainCacheReadFailureTime = "mainCacheReadFailureTime";
    private static final String launch2PreTime = "launch2PreTime";
    private static final String launch2CreateTime = "launch2CreateTime";
    private static final String launchRenderTime = "launchRenderTime";
    private static final String createRenderTime = "createRenderTime";
    private static final String pageRenderTime = "pageRenderTime";
    private static final String preloadTime = "preloadTime";
    private static final String pageScrolled = "pageScrolled";
    private static final String mainCellList = "mainCellList";
    // 主请求数据的解析耗时
    private static final String mainReqParseTime = "mainReqParseTime";
    // 状态内容
    private static final String statusInit = "init";
    private static final String statusLoading = "loading";
    private static final String successText = "success";
    private static final String failText = "fail";
    private static final String trueText = "true";
    private static final String falseText = "false";
    private static final String cacheWrite = "cacheWrite";
    private static final String cacheRead = "cacheRead";
    private static final String preLocateStatus = "preLocateStatus";   // app启动预定位的情况
    private static final String locateStatus = "locateStatus";
    // 预请求首次页面数据的情况
    private static final String preMainReqStatus = "preMainReqStatus";
    // 预请求第二次页面数据的情况
    private static final String preMainReqSecondStatus = "preMainReqSecondStatus";
    private static final String mainReqStatus = "mainReqStatus";
    private static final String mainReq2Status = "mainReq2Status";
    private static final String pageRenderStatus = "pageRenderStatus";
    private static final String popupLoadStatus = "popupLoadStatus";
    private static final String deviceLevel = "deviceLevel";
    private static final String preloadType = "preloadType";
    private static final String expoChainStatus = "expoChainStatus";
    private static final String expoChainExit = "expoChainExit";
    // App启动定位耗时
    private static final String preLocateTime = "preLocateTime";
    // 定位耗时
    private static final String locateTime = "locateTime";
    // 触发的预请求的耗时
    private static final String preMainReqTime = "preMainReqTime";
    // 触发的预请求的网络耗时
    private static final String preMainReqNetTime = "preMainReqNetTime";
    private static final String preMainReqSecondTime = "preMainReqSecondTime";
    private static final String preMainReqSecondNetTime = "preMainReqSecondNetTime";
    private static final String preRequestTotalTime = "preRequestTotalTime";
    private static final String preRequestSecondTotalTime = "preRequestSecondTotalTime";
    // 主请求的耗时
    private static final String mainReqTime = "mainReqTime";
    // 主请求的网络耗时
    private static final String mainReqNetTime = "mainReqNetTime";
    private static final String mainReq2Time = "mainReq2Time";
    private static final String mainReq2NetTime = "mainReq2NetTime";

    /**
     * Lazy-holder singleton: the instance is created when this nested class is first loaded, not
     * when LaunchPerfTracker itself loads.
     */
    private static final class InstanceHolder {
        private static final LaunchPerfTracker instance = new LaunchPerfTracker();
    }

    // 主业务的监控数据
    private ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    /**
     * Seeds default statuses so reports show init or false rather than a missing key. Nothing is
     * sent here; the defaults go out with the first putProperty call. preMainReqSecondStatus and
     * mainReq2Status are not seeded, so they stay absent until first marked or recorded.
     */
    private LaunchPerfTracker() {
        properties.put(cacheWrite, falseText);
        properties.put(cacheRead, falseText);
        properties.put(preLocateStatus, statusInit);
        properties.put(locateStatus, statusInit);
        properties.put(preMainReqStatus, statusInit);
        properties.put(mainReqStatus, statusInit);
        properties.put(pageRenderStatus, statusInit);
        properties.put(pageScrolled, falseText);
    }

    /**
     * Single write path for every metric. The value is stored as a string, then the full map is
     * sent, so calling this three times in a row queues three reports, each a superset of the one
     * before.
     */
    public void putProperty(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148378")) {
            ipChange.ipc$dispatch("148378", new Object[]{this, key, value});
            return;
        }
        // String.valueOf turns a long like 42 into "42" and a null value into "null", so the map
        // never holds a Java null value. A null key would still make ConcurrentHashMap.put throw
        // NullPointerException.
        properties.put(key, String.valueOf(value));
        // The snapshot is copied on the caller's thread before the hand-off, so the deferred send
        // reports the map as it was at this call, even if later puts change it before the task
        // runs.
        HashMap<Object, Object> params = new HashMap<>();
        if (properties != null && !properties.isEmpty()) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        // Sending is deferred to Coordinator.execute instead of calling UTTrackerUtil directly
        // from the recording thread.
        Coordinator.execute(() -> sendProperties(params));
    }

    /**
     * Receives a private copy built by putProperty and passes it to
     * UTTrackerUtil.updatePageProperties.
     */
    private static void sendProperties(HashMap params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148252")) {
            ipChange.ipc$dispatch("148252", new Object[]{params});
        } else {
            UTTrackerUtil.updatePageProperties(params);
        }
    }

    /**
     * 和缓存写相关的监控
     */
    public void setMainCacheWriteIOTime(long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148226")) {
            ipChange.ipc$dispatch("148226", new Object[]{this, Long.valueOf(cost)});
            return;
        }
        putProperty(mainCacheWriteIOTime, cost);
    }

    /**
     * Writes two keys, each triggering its own report. For example, recordCacheWrite(false, 12)
     * sets cacheWrite to "false" and mainCacheWriteTime to "12".
     */
    public void recordCacheWrite(boolean success, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148217")) {
            ipChange.ipc$dispatch("148217", new Object[]{this, Boolean.valueOf(success), Long.valueOf(duration)});
            return;
        }
        putProperty(cacheWrite, success ? trueText : falseText);
        putProperty(mainCacheWriteTime, duration);
    }

    /**
     * 和缓存读取相关的监控
     */
    public void setMainCacheReadIOTime(long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148215")) {
            ipChange.ipc$dispatch("148215", new Object[]{this, Long.valueOf(cost)});
            return;
        }
        putProperty(mainCacheReadIOTime, cost);
    }

    public void setMainCacheParseTime(long cost) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148198")) {
            ipChange.ipc$dispatch("148198", new Object[]{this, Long.valueOf(cost)});
            return;
        }
        putProperty(mainCacheParseTime, cost);
    }

    /**
     * The duration goes to one of two keys chosen by the outcome, so a success and a failure never
     * overwrite each other's time.
     */
    public void recordCacheRead(boolean success, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148204")) {
            ipChange.ipc$dispatch("148204", new Object[]{this, Boolean.valueOf(success), Long.valueOf(duration)});
            return;
        }
        putProperty(cacheRead, success ? trueText : falseText);
        // For example, recordCacheRead(true, 35) stores "35" under mainCacheReadSuccessTime, and
        // recordCacheRead(false, 35) stores it under mainCacheReadFailureTime.
        putProperty(success ? mainCacheReadSuccessTime : mainCacheReadFailureTime, duration);
    }

    /**
     * App启动过程中的相关监控
     */
    public void recordLaunch2PreTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148305")) {
            ipChange.ipc$dispatch("148305", new Object[]{this});
        } else if (!properties.containsKey(launch2PreTime)) {
            long launch = LaunchMonitor.getAppStartTime();
            long cost = ExtlinkUtils.elapsedSince(launch);
            // A start time of zero or below, or a negative elapsed cost, records nothing, and the
            // key stays absent so a later call can still fill it.
            if (launch > 0 && cost >= 0) {
                putProperty(launch2PreTime, cost);
            }
        }
    }

    /**
     * Unlike the other mark methods, this one has no success guard and always sets preLocateStatus
     * to loading, even over an earlier success.
     */
    public void markPreLocateLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148320")) {
            ipChange.ipc$dispatch("148320", new Object[]{this});
        } else {
            putProperty(preLocateStatus, statusLoading);
        }
    }

    /**
     * Only a success path exists for pre-location, so preLocateStatus is never set to fail here.
     */
    public void recordPreLocateSuccess(long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148314")) {
            ipChange.ipc$dispatch("148314", new Object[]{this, Long.valueOf(duration)});
            return;
        }
        putProperty(preLocateStatus, successText);
        putProperty(preLocateTime, duration);
    }
    
    public void markLocateLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148265")) {
            ipChange.ipc$dispatch("148265", new Object[]{this});
        } else if (!successText.equals(properties.get(locateStatus))) {
            putProperty(locateStatus, statusLoading);
        }
    }

    /**
     * Unconditionally overwrites locateStatus, including an earlier success, and stores the
     * duration whether or not location succeeded.
     */
    public void recordLocateResult(boolean success, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148259")) {
            ipChange.ipc$dispatch("148259", new Object[]{this, Boolean.valueOf(success), Long.valueOf(duration)});
            return;
        }
        putProperty(locateStatus, success ? successText : failText);
        putProperty(locateTime, duration);
    }

    /**
     * ExtlinkUtils.isSimplePreloadType decides which status slot is used: a kind it accepts goes
     * to preMainReqStatus, and any other kind goes to preMainReqSecondStatus.
     */
    public void recordPreMainRequestKind(int kind) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148345")) {
            ipChange.ipc$dispatch("148345", new Object[]{this, Integer.valueOf(kind)});
        } else if (ExtlinkUtils.isSimplePreloadType(kind)) {
            markPreMainReqLoading();
        } else {
            markPreMainReqSecondLoading();
        }
    }

    /**
     * Same sticky-success rule as markLocateLoading, applied to the first pre-request slot.
     */
    private void markPreMainReqLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148350")) {
            ipChange.ipc$dispatch("148350", new Object[]{this});
        } else if (!successText.equals(properties.get(preMainReqStatus))) {
            putProperty(preMainReqStatus, statusLoading);
        }
    }

    /**
     * Same rule for the second pre-request slot, which has no constructor default, so its first
     * mark creates the key.
     */
    private void markPreMainReqSecondLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148342")) {
            ipChange.ipc$dispatch("148342", new Object[]{this});
        } else if (!successText.equals(properties.get(preMainReqSecondStatus))) {
            putProperty(preMainReqSecondStatus, statusLoading);
        }
    }

    /**
     * Routes with the same isSimplePreloadType test as recordPreMainRequestKind, so a kind that
     * was marked loading is resolved in the matching slot.
     */
    public void recordPreMainRequest(int kind, boolean success, long duration, long networkDuration, long totalDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148321")) {
            ipChange.ipc$dispatch("148321", new Object[]{this, Integer.valueOf(kind), Boolean.valueOf(success), Long.valueOf(duration), Long.valueOf(networkDuration), Long.valueOf(totalDuration)});
        } else if (ExtlinkUtils.isSimplePreloadType(kind)) {
            recordPreMainReqFirst(success, duration, networkDuration, totalDuration);
        } else {
            recordPreMainReqSecond(success, duration, networkDuration, totalDuration);
        }
    }

    /**
     * Writes status, duration, network time and total time for the first pre-request, then
     * refreshes deviceLevel from ExtlinkUtils.getDeviceScoreLevel. That is five puts, and so five
     * reports.
     */
    private void recordPreMainReqFirst(boolean success, long duration, long networkDuration, long totalDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148328")) {
            ipChange.ipc$dispatch("148328", new Object[]{this, Boolean.valueOf(success), Long.valueOf(duration), Long.valueOf(networkDuration), Long.valueOf(totalDuration)});
            return;
        }
        putProperty(preMainReqStatus, success ? successText : failText);
        putProperty(preMainReqTime, duration);
        putProperty(preMainReqNetTime, networkDuration);
        putProperty(preRequestTotalTime, totalDuration);
        putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
    }

    /**
     * Mirrors recordPreMainReqFirst but writes the second-slot keys. deviceLevel is shared, so the
     * last request recorded sets it.
     */
    private void recordPreMainReqSecond(boolean success, long duration, long networkDuration, long totalDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148335")) {
            ipChange.ipc$dispatch("148335", new Object[]{this, Boolean.valueOf(success), Long.valueOf(duration), Long.valueOf(networkDuration), Long.valueOf(totalDuration)});
            return;
        }
        putProperty(preMainReqSecondStatus, success ? successText : failText);
        putProperty(preMainReqSecondTime, duration);
        putProperty(preMainReqSecondNetTime, networkDuration);
        putProperty(preRequestSecondTotalTime, totalDuration);
        putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
    }

    /**
     * secondTry picks between the mainReq2Status and mainReqStatus slots. Each keeps an earlier
     * success and otherwise becomes loading.
     */
    public void markMainReqLoading(boolean secondTry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148370")) {
            ipChange.ipc$dispatch("148370", new Object[]{this, Boolean.valueOf(secondTry)});
        } else if (secondTry) {
            if (!successText.equals(properties.get(mainReq2Status))) {
                putProperty(mainReq2Status, statusLoading);
            }
        } else if (!successText.equals(properties.get(mainReqStatus))) {
            putProperty(mainReqStatus, statusLoading);
        }
    }

    /**
     * Both branches write the same four kinds of value. Only the key set differs, chosen by
     * secondTry, and the status is overwritten unconditionally.
     */
    public void recordMainReq(boolean secondTry, boolean success, long duration, long networkDuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148366")) {
            ipChange.ipc$dispatch("148366", new Object[]{this, Boolean.valueOf(secondTry), Boolean.valueOf(success), Long.valueOf(duration), Long.valueOf(networkDuration)});
        } else if (secondTry) {
            putProperty(mainReq2Status, success ? successText : failText);
            putProperty(mainReq2Time, duration);
            putProperty(mainReq2NetTime, networkDuration);
            putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
        } else {
            putProperty(mainReqStatus, success ? successText : failText);
            putProperty(mainReqTime, duration);
            putProperty(mainReqNetTime, networkDuration);
            putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
        }
    }

    /**
     * Matches dataSource exactly with TextUtils.equals, which also accepts null. Any value other
     * than "request" or "cache" stores no parse time, but deviceLevel is still written.
     */
    public void recordParseTime(String dataSource, long duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148293")) {
            ipChange.ipc$dispatch("148293", new Object[]{this, dataSource, Long.valueOf(duration)});
            return;
        }
        if (TextUtils.equals(dataSource, "request")) {
            putProperty(mainReqParseTime, duration);
        } else if (TextUtils.equals(dataSource, "cache")) {
            // This is the same key that setMainCacheParseTime writes, so whichever of the two runs
            // last decides the reported value.
            putProperty(mainCacheParseTime, duration);
        }
        putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
    }

    public void markPageRenderLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148365")) {
            ipChange.ipc$dispatch("148365", new Object[]{this});
        } else if (!successText.equals(properties.get(pageRenderStatus))) {
            putProperty(pageRenderStatus, statusLoading);
        }
    }

    /**
     * Stores the int as its decimal string; for example, 2 becomes "2".
     */
    public void setPopupLoadStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148300")) {
            ipChange.ipc$dispatch("148300", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        putProperty(popupLoadStatus, status);
    }

    /**
     * Marks render success, then writes three timings under keys prefixed with dataSource, so
     * separate sources keep separate values.
     */
    public void recordPageRender(String dataSource, long launchRender, long createRender, long pageRender) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148353")) {
            ipChange.ipc$dispatch("148353", new Object[]{this, dataSource, Long.valueOf(launchRender), Long.valueOf(createRender), Long.valueOf(pageRender)});
            return;
        }
        putProperty(pageRenderStatus, successText);
        // A null or empty source gives unprefixed keys. For example, "cache" produces
        // cachelaunchRenderTime, cachecreateRenderTime and cachepageRenderTime, while null
        // produces launchRenderTime and so on.
        if (TextUtils.isEmpty(dataSource)) {
            dataSource = "";
        }
        putProperty(dataSource + launchRenderTime, launchRender);
        putProperty(dataSource + createRenderTime, createRender);
        putProperty(dataSource + pageRenderTime, pageRender);
        putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
    }

    /**
     * Prefixes keys with dataSource like recordPageRender, and also stores the preload type name
     * resolved from loadType.
     */
    public void recordPreloadRender(String dataSource, long launchRender, long createRender, long pageRender, long preload, boolean hasCreate, int loadType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148358")) {
            ipChange.ipc$dispatch("148358", new Object[]{this, dataSource, Long.valueOf(launchRender), Long.valueOf(createRender), Long.valueOf(pageRender), Long.valueOf(preload), Boolean.valueOf(hasCreate), Integer.valueOf(loadType)});
            return;
        }
        putProperty(pageRenderStatus, successText);
        // deviceLevel is written before the render keys here, unlike recordPageRender, so reports
        // sent during this method already carry it.
        putProperty(deviceLevel, ExtlinkUtils.getDeviceScoreLevel());
        if (TextUtils.isEmpty(dataSource)) {
            dataSource = "";
        }
        // ExtLinkMonitor.loadTypeName turns loadType into the name stored under the prefixed
        // preloadType key.
        String preloadTypeName = ExtLinkMonitor.loadTypeName(loadType);
        // With hasCreate set, five prefixed keys are written, including createRenderTime and the
        // preload duration.
        if (hasCreate) {
            putProperty(dataSource + launchRenderTime, launchRender);
            putProperty(dataSource + createRenderTime, createRender);
            putProperty(dataSource + pageRenderTime, pageRender);
            putProperty(dataSource + preloadTime, preload);
            putProperty(dataSource + preloadType, preloadTypeName);
            return;
        }
        // Without hasCreate, only launch, page and type are written; createRender and preload are
        // ignored, and any earlier values under those keys are left as they were.
        putProperty(dataSource + launchRenderTime, launchRender);
        putProperty(dataSource + pageRenderTime, pageRender);
        putProperty(dataSource + preloadType, preloadTypeName);
    }

    public void recordExpoChainExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148234")) {
            ipChange.ipc$dispatch("148234", new Object[]{this});
        } else {
            // The flag is stored as "1", and repeated calls simply rewrite the same value.
            putProperty(expoChainExit, 1);
        }
    }

    /**
     * One flag key per path: for example, linkPath "home" sets expoChainStatushome to "1". A null
     * or empty path records nothing.
     */
    public void recordExpoChainStatus(String linkPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148230")) {
            ipChange.ipc$dispatch("148230", new Object[]{this, linkPath});
        } else if (!TextUtils.isEmpty(linkPath)) {
            putProperty(expoChainStatus + linkPath, 1);
        }
    }

    public void markPageScrolled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148289")) {
            ipChange.ipc$dispatch("148289", new Object[]{this});
        } else {
            // A one-way flag: it starts as "false" in the constructor and nothing here sets it
            // back.
            putProperty(pageScrolled, trueText);
        }
    }

    public void setMainCellList(String cellList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148375")) {
            ipChange.ipc$dispatch("148375", new Object[]{this, cellList});
            return;
        }
        // A null list is stored as the text "null", through String.valueOf in putProperty.
        putProperty(mainCellList, cellList);
    }

    /**
     * Unlike recordLaunch2PreTime, there is no containsKey guard, so each qualifying call
     * overwrites launch2CreateTime with the newer elapsed cost.
     */
    public void recordLaunch2CreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148267")) {
            ipChange.ipc$dispatch("148267", new Object[]{this});
            return;
        }
        long launch = LaunchMonitor.getAppStartTime();
        long cost = ExtlinkUtils.elapsedSince(launch);
        // A start time of zero or below, or a negative cost, leaves the key untouched.
        if (launch > 0 && cost >= 0) {
            putProperty(launch2CreateTime, cost);
        }
    }

    /**
     * Builds an SPM trackable on the caller's thread and defers the actual click tracking. The
     * view, tags and SPM parts are captured as they are at this call.
     */
    public void trackClick(final View view, final HashMap<String, String> tags, final String spmc, final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148238")) {
            ipChange.ipc$dispatch("148238", new Object[]{this, view, tags, spmc, spmd});
            return;
        }
        // spma and spmb are fixed literals, while spmc and spmd return the values captured from
        // this call's arguments.
        UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148100")) {
                    return (String) ipChange.ipc$dispatch("148100", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148104")) {
                    return (String) ipChange.ipc$dispatch("148104", new Object[]{this});
                }
                return "2100284621002846";
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148107")) {
                    return (String) ipChange.ipc$dispatch("148107", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148110")) {
                    return (String) ipChange.ipc$dispatch("148110", new Object[]{this});
                }
                return spmd;
            }
        };
        // The lambda passes the same trackable instance, so the deferred call sees the captured
        // spmc and spmd.
        Coordinator.execute(() -> doTrackClick(view, tags, trackable));
    }

    // 行为跟踪具体调用逻辑，在子线程中执行
    private static void doTrackClick(View view, HashMap tags, UTTrackerUtil.BaseSpmTrackable trackable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148247")) {
            ipChange.ipc$dispatch("148247", new Object[]{view, tags, trackable});
        } else {
            // Forwards to UTTrackerUtil.trackClick with an empty string as the second argument.
            UTTrackerUtil.trackClick(view, "", tags, trackable);
        }
    }

    /**
     * Same construction as trackClick, but the deferred call tags the view for exposure instead of
     * sending a click. The map parameter is separate from the tracker's own properties field.
     */
    public void trackExposure(final View view, final HashMap<String, String> properties2, final String spmc, final String spmd) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148241")) {
            ipChange.ipc$dispatch("148241", new Object[]{this, view, properties2, spmc, spmd});
            return;
        }
        // Same fixed spma and spmb literals as in trackClick, with spmc and spmd captured from
        // this call.
        UTTrackerUtil.BaseSpmTrackable trackable = new UTTrackerUtil.BaseSpmTrackable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpma() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148140")) {
                    return (String) ipChange.ipc$dispatch("148140", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148148")) {
                    return (String) ipChange.ipc$dispatch("148148", new Object[]{this});
                }
                return "2100284621002846";
            }

            @Override
            public String getSpmc() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148151")) {
                    return (String) ipChange.ipc$dispatch("148151", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "148155")) {
                    return (String) ipChange.ipc$dispatch("148155", new Object[]{this});
                }
                return spmd;
            }
        };
        // Exposure tagging goes through Coordinator.execute the same way click tracking does.
        Coordinator.execute(() -> doSetExpoTag(view, properties2, trackable));
    }

    // 行为跟踪具体调用逻辑，在子线程中执行
    private static void doSetExpoTag(View view, HashMap properties, UTTrackerUtil.BaseSpmTrackable trackable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148248")) {
            ipChange.ipc$dispatch("148248", new Object[]{view, properties, trackable});
        } else {
            // Forwards to UTTrackerUtil.setExpoTag with an empty string as the second argument,
            // like doTrackClick.
            UTTrackerUtil.setExpoTag(view, "", properties, trackable);
        }
    }

    // 以下生命周期回调当前为空实现
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148277")) {
            ipChange.ipc$dispatch("148277", new Object[]{this});
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148274")) {
            ipChange.ipc$dispatch("148274", new Object[]{this});
        }
    }

    public void onStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148285")) {
            ipChange.ipc$dispatch("148285", new Object[]{this});
        }
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148269")) {
            ipChange.ipc$dispatch("148269", new Object[]{this});
        }
    }

}
