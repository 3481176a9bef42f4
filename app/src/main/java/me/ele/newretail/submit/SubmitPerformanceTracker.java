/*
 * Collects timing values and flags for an order-submit page in a process-wide singleton and
 * reports them from commitLeave. Setters fill fields during the page's life. commitLeave derives
 * durations, writes flags into extraParams, and sends a business event, a timing event and an
 * AppMonitor alarm. It then resets quickOrderTime, isCreate and both maps. Times, pageId and
 * sceneName are not reset, so they carry into the next report unless set again.
 */
package me.ele.newretail.submit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.common.track.answer.Tracking;

/**
 * 统计性能
 */
public class SubmitPerformanceTracker {

    private static SubmitPerformanceTracker instance;
    private long apmInteractiveTime;
    private long apmVisibleTime;
    private long netStartTime;
    private long netEndTime;
    private long renderEndTime;
    private long startTime;
    private long netTimeSdk;
    /**
     * Cleared to 0 after each commitLeave, so a quick-order time counts in one report only.
     */
    private long quickOrderTime = 0;

    private boolean isBuildTime;
    private boolean isSmart;
    /**
     * Reported as isAutoBatch; stays "99" until setAutoBatch is called.
     */
    private String autoBatch = "99";

    private String pageId;
    private String orderId;
    private String sceneName;
    private boolean isCreate;
    /**
     * Replaced outright by setExtraParams; commitLeave writes flags into whichever map is current
     * and then clears it, so a map passed in is changed.
     */
    private Map<String, String> extraParams = new HashMap<>();
    private Map<String, String> headerParams = new HashMap<>();

    public static SubmitPerformanceTracker getInstance() {

        if (instance == null) {
            synchronized (SubmitPerformanceTracker.class) {
                if (instance == null) {
                    instance = new SubmitPerformanceTracker();
                }
            }
        }
        return instance;
    }

    public void setBuildTime(boolean buildTime) {
        isBuildTime = buildTime;
    }

    public boolean isCreate() {
        return isCreate;
    }

    public void setCreate(boolean create) {
        isCreate = create;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setAutoBatch(String autoBatch) {
        this.autoBatch = autoBatch;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setApmInteractiveTime(long apmInteractiveTime) {
        this.apmInteractiveTime = apmInteractiveTime;
    }

    public void setQuickOrderTime(long quickOrderTime) {
        this.quickOrderTime = quickOrderTime;
    }

    public void setApmVisibleTime(long apmVisibleTime) {
        this.apmVisibleTime = apmVisibleTime;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setNetStartTime(long netStartTime) {
        this.netStartTime = netStartTime;
    }

    public void setNetEndTime(long netEndTime) {
        this.netEndTime = netEndTime;
    }

    public void setSmart(boolean smart) {
        isSmart = smart;
    }

    public void setRenderEndTime(long renderEndTime) {
        this.renderEndTime = renderEndTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setNetTimeSdk(long netTimeSdk) {
        this.netTimeSdk = netTimeSdk;
    }

    public Map<String, String> getHeaderParams() {
        return headerParams;
    }

    public void setHeaderParams(Map<String, String> headerParams) {
        this.headerParams = headerParams;
    }

    public void commitLeave(String name) {
        try {
            // Smart mode reports render and allTime as 0. Otherwise, with startTime 1000,
            // netEndTime 1600 and renderEndTime 1900, render is 300 and all is 900.
            long render = isSmart ? 0 : renderEndTime - netEndTime;
            long all = isSmart ? 0 : renderEndTime - startTime;
            // The fallback is stored in the field, so it stays for later reports until
            // setSceneName is called.
            if (TextUtils.isEmpty(sceneName)) {
                sceneName = "default";
            }
            extraParams.put("isSmart", isSmart ? "1" : "0");
            extraParams.put("isAutoBatch", autoBatch);
            extraParams.put("isBuildTime", isBuildTime ? "1" : "0");
            // netTime is netEndTime minus netStartTime, and quickOrderAllTime adds the quick-order
            // time to the interactive time, for example 800 + 200 = 1000.
            Tracking.newBusinessEvent(name)
                    .putNumber("apmInteractive", apmInteractiveTime)
                    .putNumber("apmVisible", apmVisibleTime)
                    .putNumber("netTime", netEndTime - netStartTime)
                    .putNumber("netTimeSDK", netTimeSdk)
                    .putNumber("render", render)
                    .putNumber("allTime", all)
                    .putNumber("quickOrderTime", quickOrderTime)
                    .putNumber("quickOrderAllTime", apmInteractiveTime + quickOrderTime)
                    .putStringParams(extraParams)
                    .track();

            // extraParams is added second, so on a key shared with the header params its value
            // wins.
            Map<String, String> hash = new HashMap<>();
            hash.putAll(getHeaderParams());
            hash.putAll(extraParams);
            // The timing value is 1 when the page was created and 0 otherwise.
            Tracking.newTimingEvent("nr_submit_leave", isCreate ? 1 : 0).putStringParams(hash).track();
            quickOrderTime = 0;

            // Added after the timing event, so only the alarm payload carries isCreate.
            hash.put("isCreate", isCreate ? "1" : "0");
            AppMonitor.Alarm.commitSuccess("NewRetail", "nr_submit_leave", JSONObject.toJSONString(hash));
            setCreate(false);

            getHeaderParams().clear();
            getExtraParams().clear();
        } catch (Exception e) {
            // Errors are printed, not rethrown; a failure partway skips the later resets, and
            // quickOrderTime, isCreate and the maps keep their values.
            e.printStackTrace();
        }

    }
}
