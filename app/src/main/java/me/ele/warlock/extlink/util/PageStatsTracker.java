/*
 * Collects timing and status values for one page flow in a single process-wide string map, and
 * pushes the whole map to page properties through UTTrackerUtil after every change. Callers get
 * the shared instance from getInstance and call the mark, record and set methods; each of these
 * funnels into updateProperty, which stores the value, copies the map and hands the copy to
 * Coordinator.execute for upload. Status keys start at "init" or "false" and move through
 * "loading" to "success" or "fail"; timing keys only appear once something records them. Each
 * method except the constructor first asks AndroidInstantRuntime.support whether to hand its
 * arguments to ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.warlock.extlink.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.launch2.LaunchMonitor;
import me.ele.base.utils.UTTrackerUtil;

/**
 * 外链性能监控数据统计工具类
 */
public class PageStatsTracker {
    /**
     * Read at the start of each method; when AndroidInstantRuntime.support accepts it, the
     * method's arguments go to ipc$dispatch and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    private static final String CACHE_WRITE = "cacheWrite";
    private static final String CACHE_READ = "cacheRead";
    private static final String PRE_LOCATE_STATUS = "preLocateStatus";
    private static final String LOCATE_STATUS = "locateStatus";
    private static final String PRE_MAIN_REQ_STATUS = "preMainReqStatus";
    private static final String MAIN_REQ_STATUS = "mainReqStatus";
    private static final String PAGE_RENDER_STATUS = "pageRenderStatus";
    private static final String PRE_LOCATE_TIME = "preLocateTime";
    private static final String LOCATE_TIME = "locateTime";
    private static final String PRE_MAIN_REQ_TIME = "preMainReqTime";
    private static final String MAIN_REQ_TIME = "mainReqTime";
    private static final String MAIN_REQ_PARSE_TIME = "mainReqParseTime";
    private static final String MAIN_CACHE_READ_IO_TIME = "mainCacheReadIOTime";
    private static final String MAIN_CACHE_PARSE_TIME = "mainCacheParseTime";
    private static final String MAIN_CACHE_READ_SUCCESS_TIME = "mainCacheReadSuccessTime";
    private static final String MAIN_CACHE_READ_FAILURE_TIME = "mainCacheReadFailureTime";
    private static final String MAIN_CACHE_WRITE_IO_TIME = "mainCacheWriteIOTime";
    private static final String MAIN_CACHE_WRITE_TIME = "mainCacheWriteTime";
    private static final String LAUNCH2_PRE_TIME = "launch2PreTime";
    private static final String LAUNCH2_CREATE_TIME = "launch2CreateTime";
    private static final String LAUNCH_RENDER_TIME = "launchRenderTime";
    private static final String CREATE_RENDER_TIME = "createRenderTime";
    private static final String PAGE_RENDER_TIME = "pageRenderTime";
    private static final String PAGE_SCROLLED = "pageScrolled";
    private static final String MAIN_CELL_LIST = "mainCellList";
    /**
     * Holds the shared state for all methods, as string keys to string values; a ConcurrentHashMap
     * so that callers on different threads can put values while another thread iterates it for a
     * snapshot.
     */
    private ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    public static PageStatsTracker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107399")) {
            return (PageStatsTracker) ipChange.ipc$dispatch("107399", new Object[0]);
        }
        // The holder class is only initialised on the first call here, so the instance is built
        // lazily, and JVM class initialisation builds it exactly once even with concurrent
        // callers.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Seeds the status and flag keys so that every upload carries them from the first one on;
     * timing keys are left out until recorded. The constants read here are compile-time constants,
     * so declaring them further down is fine.
     */
    private PageStatsTracker() {
        this.properties.put(CACHE_WRITE, FALSE_VALUE);
        this.properties.put(CACHE_READ, FALSE_VALUE);
        this.properties.put(PRE_LOCATE_STATUS, INIT);
        this.properties.put(LOCATE_STATUS, INIT);
        this.properties.put(PRE_MAIN_REQ_STATUS, INIT);
        this.properties.put(MAIN_REQ_STATUS, INIT);
        this.properties.put(PAGE_RENDER_STATUS, INIT);
        this.properties.put(PAGE_SCROLLED, FALSE_VALUE);
    }

    private static final class SingletonHolder {
        private static final PageStatsTracker INSTANCE;

        static {
            ReportUtil.addClassCallTime(-2143655507);
            INSTANCE = new PageStatsTracker();
        }
    }

    static {
        ReportUtil.addClassCallTime(1366134755);
    }

    private static final String FAIL = "fail";
    private static final String FALSE_VALUE = "false";
    private static final String INIT = "init";
    private static final String TRUE_VALUE = "true";

    /**
     * Every property change goes through here and triggers one upload of the full map, not just
     * the changed key, so a method that updates three keys uploads three times.
     */
    public void updateProperty(final String propertyName, Object obj) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "107550")) {
            // A null obj is stored as the text "null" by String.valueOf; a null propertyName makes
            // ConcurrentHashMap throw NullPointerException.
            this.properties.put(propertyName, String.valueOf(obj));
            // Copies the entries into a plain HashMap so the upload sees a fixed snapshot; later
            // puts on the live map do not change what this task sends.
            final HashMap hashMap = new HashMap();
            if (this.properties != null && !this.properties.isEmpty()) {
                for (Map.Entry<String, String> entry : this.properties.entrySet()) {
                    hashMap.put(entry.getKey(), entry.getValue());
                }
            }
            // The upload runs through Coordinator.execute rather than inline, so the caller does
            // not wait on UTTrackerUtil, and snapshots may reach it in a different order than they
            // were taken.
            Coordinator.execute(() -> uploadProperties(hashMap));
            return;
        }
        ipChange.ipc$dispatch("107550", new Object[]{this, propertyName, obj});
    }

    private static void uploadProperties(HashMap<String, String> hashMap) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "107406")) {
            UTTrackerUtil.updatePageProperties(hashMap);
        } else {
            ipChange.ipc$dispatch("107406", new Object[]{hashMap});
        }
    }

    public void setMainCacheWriteIoTime(long mainCacheWriteIoTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107395")) {
            ipChange.ipc$dispatch("107395", new Object[]{this, Long.valueOf(mainCacheWriteIoTime)});
            return;
        }
        updateProperty(MAIN_CACHE_WRITE_IO_TIME, Long.valueOf(mainCacheWriteIoTime));
    }

    /**
     * Sets the flag first and the time second, so the first of the two uploads carries the new
     * flag with the previous write time.
     */
    public void recordCacheWrite(boolean isSucc, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107385")) {
            ipChange.ipc$dispatch("107385", new Object[]{this, Boolean.valueOf(isSucc), Long.valueOf(time)});
            return;
        }
        String str = TRUE_VALUE;
        updateProperty(CACHE_WRITE, isSucc ? str : FALSE_VALUE);
        updateProperty(MAIN_CACHE_WRITE_TIME, Long.valueOf(time));
    }

    public void setMainCacheReadIoTime(long mainCacheReadIoTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107379")) {
            ipChange.ipc$dispatch("107379", new Object[]{this, Long.valueOf(mainCacheReadIoTime)});
            return;
        }
        updateProperty(MAIN_CACHE_READ_IO_TIME, Long.valueOf(mainCacheReadIoTime));
    }

    public void setMainCacheParseTime(long mainCacheParseTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107356")) {
            ipChange.ipc$dispatch("107356", new Object[]{this, Long.valueOf(mainCacheParseTime)});
            return;
        }
        updateProperty(MAIN_CACHE_PARSE_TIME, Long.valueOf(mainCacheParseTime));
    }

    public void recordCacheRead(boolean isSucc, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107363")) {
            ipChange.ipc$dispatch("107363", new Object[]{this, Boolean.valueOf(isSucc), Long.valueOf(time)});
            return;
        }
        // The time goes to a different key depending on the result: recordCacheRead(false, 12)
        // sets cacheRead to "false" and mainCacheReadFailureTime to "12", leaving any success time
        // untouched.
        String str = MAIN_CACHE_READ_FAILURE_TIME;
        String str2 = TRUE_VALUE;
        updateProperty(CACHE_READ, isSucc ? str2 : FALSE_VALUE);
        if (isSucc) {
            str = MAIN_CACHE_READ_SUCCESS_TIME;
        }
        updateProperty(str, Long.valueOf(time));
    }

    public void recordLaunchToPreTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107473")) {
            ipChange.ipc$dispatch("107473", new Object[]{this});
        } else if (!this.properties.containsKey(LAUNCH2_PRE_TIME)) {
            long appStart = LaunchMonitor.getAppStart();
            long elapsedSince = ExtlinkUtils.elapsedSince(appStart);
            // Skips recording when the start time is zero or negative, or when the value from
            // ExtlinkUtils.elapsedSince is negative, so no meaningless duration is uploaded.
            if (appStart > 0 && elapsedSince >= 0) {
                updateProperty(LAUNCH2_PRE_TIME, Long.valueOf(elapsedSince));
            }
        }
    }

    /**
     * Unlike the other mark methods, this one has no success check, so it sets "loading" even
     * after recordPreLocateSuccess.
     */
    public void markPreLocating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107491")) {
            ipChange.ipc$dispatch("107491", new Object[]{this});
        } else {
            updateProperty(PRE_LOCATE_STATUS, "loading");
        }
    }

    public void recordPreLocateSuccess(long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107481")) {
            ipChange.ipc$dispatch("107481", new Object[]{this, Long.valueOf(time)});
            return;
        }
        updateProperty(PRE_LOCATE_STATUS, "success");
        updateProperty(PRE_LOCATE_TIME, Long.valueOf(time));
    }

    public void markLocating() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107441")) {
            ipChange.ipc$dispatch("107441", new Object[]{this});
        } else if (!"success".equals(this.properties.get(LOCATE_STATUS))) {
            updateProperty(LOCATE_STATUS, "loading");
        }
    }

    public void recordLocateResult(boolean isSucc, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107417")) {
            ipChange.ipc$dispatch("107417", new Object[]{this, Boolean.valueOf(isSucc), Long.valueOf(time)});
            return;
        }
        // Stores the duration whether the result was success or fail, so locateTime alone does not
        // say which outcome it belongs to.
        updateProperty(LOCATE_STATUS, isSucc ? "success" : FAIL);
        updateProperty(LOCATE_TIME, Long.valueOf(time));
    }

    public void markPreMainReqLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107506")) {
            ipChange.ipc$dispatch("107506", new Object[]{this});
        } else if (!"success".equals(this.properties.get(PRE_MAIN_REQ_STATUS))) {
            updateProperty(PRE_MAIN_REQ_STATUS, "loading");
        }
    }

    public void recordPreMainReqResult(boolean isSucc, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107501")) {
            ipChange.ipc$dispatch("107501", new Object[]{this, Boolean.valueOf(isSucc), Long.valueOf(time)});
            return;
        }
        updateProperty(PRE_MAIN_REQ_STATUS, isSucc ? "success" : FAIL);
        updateProperty(PRE_MAIN_REQ_TIME, Long.valueOf(time));
    }

    public void markMainReqLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107540")) {
            ipChange.ipc$dispatch("107540", new Object[]{this});
        } else if (!"success".equals(this.properties.get(MAIN_REQ_STATUS))) {
            updateProperty(MAIN_REQ_STATUS, "loading");
        }
    }

    public void recordMainReqResult(boolean isSucc, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107533")) {
            ipChange.ipc$dispatch("107533", new Object[]{this, Boolean.valueOf(isSucc), Long.valueOf(time)});
            return;
        }
        updateProperty(MAIN_REQ_STATUS, isSucc ? "success" : FAIL);
        updateProperty(MAIN_REQ_TIME, Long.valueOf(time));
    }

    /**
     * Only "request" and "cache" are recognised; TextUtils.equals accepts null, so a null or any
     * other type is ignored with no upload. The "cache" branch writes the same key as
     * setMainCacheParseTime.
     */
    public void recordParseTime(String dataType, long time) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107468")) {
            ipChange.ipc$dispatch("107468", new Object[]{this, dataType, Long.valueOf(time)});
        } else if (TextUtils.equals(dataType, "request")) {
            updateProperty(MAIN_REQ_PARSE_TIME, Long.valueOf(time));
        } else if (TextUtils.equals(dataType, "cache")) {
            updateProperty(MAIN_CACHE_PARSE_TIME, Long.valueOf(time));
        }
    }

    public void markPageRenderLoading() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107527")) {
            ipChange.ipc$dispatch("107527", new Object[]{this});
        } else if (!"success".equals(this.properties.get(PAGE_RENDER_STATUS))) {
            updateProperty(PAGE_RENDER_STATUS, "loading");
        }
    }

    /**
     * Marks the render as successful before storing the three durations, which makes four uploads
     * in total.
     */
    public void recordPageRender(String subKey, long lanchRenderTime, long createRenderTime, long pageRenderTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107520")) {
            ipChange.ipc$dispatch("107520", new Object[]{this, subKey, Long.valueOf(lanchRenderTime), Long.valueOf(createRenderTime), Long.valueOf(pageRenderTime)});
            return;
        }
        updateProperty(PAGE_RENDER_STATUS, "success");
        // A null subKey becomes empty so the concatenation below does not produce a "null" prefix.
        if (TextUtils.isEmpty(subKey)) {
            subKey = "";
        }
        // The subKey is a plain prefix with no separator: subKey "shop" yields keys
        // "shoplaunchRenderTime", "shopcreateRenderTime" and "shoppageRenderTime", while an empty
        // subKey yields the bare names.
        updateProperty(subKey + LAUNCH_RENDER_TIME, Long.valueOf(lanchRenderTime));
        updateProperty(subKey + CREATE_RENDER_TIME, Long.valueOf(createRenderTime));
        updateProperty(subKey + PAGE_RENDER_TIME, Long.valueOf(pageRenderTime));
    }

    public void markPageScrolled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107465")) {
            ipChange.ipc$dispatch("107465", new Object[]{this});
        } else {
            updateProperty(PAGE_SCROLLED, TRUE_VALUE);
        }
    }

    /**
     * A null cellList is stored as the text "null" by updateProperty.
     */
    public void setMainCellList(String cellList) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107544")) {
            ipChange.ipc$dispatch("107544", new Object[]{this, cellList});
        } else {
            updateProperty(MAIN_CELL_LIST, cellList);
        }
    }

    /**
     * Unlike recordLaunchToPreTime, there is no check for an existing value, so each call
     * overwrites launch2CreateTime with the latest elapsed time, under the same start-time guards.
     */
    public void recordLaunch2CreateTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107444")) {
            ipChange.ipc$dispatch("107444", new Object[]{this});
            return;
        }
        long appStart = LaunchMonitor.getAppStart();
        long elapsedSince = ExtlinkUtils.elapsedSince(appStart);
        if (appStart > 0 && elapsedSince >= 0) {
            updateProperty(LAUNCH2_CREATE_TIME, Long.valueOf(elapsedSince));
        }
    }

    public void onActivityStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107458")) {
            ipChange.ipc$dispatch("107458", new Object[]{this});
        }
    }

    public void onActivityStop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107450")) {
            ipChange.ipc$dispatch("107450", new Object[]{this});
        }
    }

    public void onPageDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107460")) {
            ipChange.ipc$dispatch("107460", new Object[]{this});
        }
    }

    public void onPageResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107449")) {
            ipChange.ipc$dispatch("107449", new Object[]{this});
        }
    }
}
