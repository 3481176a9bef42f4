/*
 * Collects timing figures and tag parameters for the order submit page in one shared object and
 * reports them when the page is left. Callers fill fields through the setters during a visit, then
 * call reportLeave, which derives network, render and total durations, sends a count event and a
 * timing event through Track and an alarm through AppMonitor, and resets part of the per-visit
 * state. Every method first asks AndroidInstantRuntime whether its string key is supported and, if
 * so, hands its arguments to $ipChange.ipc$dispatch and returns that result instead of running its
 * own body. Because the instance is process-wide, all setters and reportLeave act on the same
 * state.
 */
package me.ele.newretail.submit;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.newretail.common.track.Track;

public class SubmitPerfTracker {

    /**
     * Passed to AndroidInstantRuntime.support at the start of every method; when support answers
     * true for that method's key, ipc$dispatch runs in place of the body.
     */
    private static transient IpChange $ipChange;


    /**
     * Single shared instance, created lazily by getInstance and never reassigned afterward.
     */
    private static SubmitPerfTracker instance;

    /**
     * Added to interactiveTime to give quickOrderAllTime; reportLeave sets it back to 0 after the
     * timing event, so each visit starts from zero unless set again.
     */
    private long quickOrderTime = 0;
    /**
     * When true, reportLeave sends render and allTime as 0 instead of computing them from endTime.
     */
    private boolean smart;
    /**
     * Sent as the nr_submit_leave timing value (1 or 0) and as isCreate in the alarm; reportLeave
     * sets it back to false.
     */
    private boolean created;
    private long interactiveTime;
    private long visibleTime;
    /**
     * Reported as netTimeSDK exactly as given, separately from netTime, which reportLeave derives
     * as netEnd minus netStart.
     */
    private long netTimeSdk;
    /**
     * These timestamps are sent only as differences: render = endTime - netEnd, allTime = endTime
     * - startTime, netTime = netEnd - netStart.
     */
    private long startTime;
    private long endTime;
    private long netStart;
    private long netEnd;
    private String sourceTag;
    private String sourceName;
    private String pageName;
    /**
     * Sent unchanged as isAutoBatch; it keeps its initial value until setAutoBatch is called, and
     * reportLeave does not reset it.
     */
    private String autoBatch = "99";
    private boolean buildTimeFlag;//是否从buildTime进入提交页

    public void setBuildTimeFlag(boolean buildTimeFlag) {
        if (AndroidInstantRuntime.support($ipChange, "10427")) {
            $ipChange.ipc$dispatch("10427", new Object[]{this, buildTimeFlag});
            return;
        }
        this.buildTimeFlag = buildTimeFlag;
    }

    /**
     * Per-visit tags sent with both events; reportLeave adds isSmart, isAutoBatch and isBuildTime
     * to it and clears it at the end, so a map passed to setParams must accept put and clear.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Shared tags merged into the timing event and the alarm only, not the count event;
     * reportLeave clears it like params.
     */
    private Map<String, String> baseParams = new HashMap<>();

    /**
     * Checks instance once without the lock and again inside it, so threads racing on the first
     * call still end up with the same object.
     */
    public static SubmitPerfTracker getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "10400")) {
            return (SubmitPerfTracker) $ipChange.ipc$dispatch("10400", new Object[0]);
        } else {
            if (instance == null) {
                synchronized (SubmitPerfTracker.class) {
                    if (instance == null) {
                        instance = new SubmitPerfTracker();
                    }
                }
            }

            return instance;
        }
    }

    public boolean isCreated() {

        if (AndroidInstantRuntime.support($ipChange, "10405")) {
            return (Boolean) $ipChange.ipc$dispatch("10405", new Object[]{this});
        }
        return this.created;
    }

    public void setCreated(boolean created) {
        if (AndroidInstantRuntime.support($ipChange, "10414")) {
            $ipChange.ipc$dispatch("10414", new Object[]{this, created});
            return;
        }
        this.created = created;
    }

    public String getSourceTag() {
        if (AndroidInstantRuntime.support($ipChange, "10402")) {
            return (String) $ipChange.ipc$dispatch("10402", new Object[]{this});
        }
        return this.sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        if (AndroidInstantRuntime.support($ipChange, "10432")) {
            $ipChange.ipc$dispatch("10432", new Object[]{this, sourceTag});
            return;
        }
        this.sourceTag = sourceTag;
    }

    public String getSourceName() {
        if (AndroidInstantRuntime.support($ipChange, "10397")) {
            return (String) $ipChange.ipc$dispatch("10397", new Object[]{this});
        }
        return this.sourceName;
    }

    public void setAutoBatch(String autoBatch) {
        if (AndroidInstantRuntime.support($ipChange, "10419")) {
            $ipChange.ipc$dispatch("10419", new Object[]{this, autoBatch});
            return;
        }
        this.autoBatch = autoBatch;
    }

    public void setSourceName(String sourceName) {
        if (AndroidInstantRuntime.support($ipChange, "10411")) {
            $ipChange.ipc$dispatch("10411", new Object[]{this, sourceName});
            return;
        }
        this.sourceName = sourceName;
    }

    public void setInteractiveTime(long interactiveTime) {
        if (AndroidInstantRuntime.support($ipChange, "10416")) {
            $ipChange.ipc$dispatch("10416", new Object[]{this, interactiveTime});
            return;
        }
        this.interactiveTime = interactiveTime;
    }

    public void setQuickOrderTime(long quickOrderTime) {
        if (AndroidInstantRuntime.support($ipChange, "10442")) {
            $ipChange.ipc$dispatch("10442", new Object[]{this, quickOrderTime});
            return;
        }
        this.quickOrderTime = quickOrderTime;
    }

    public void setVisibleTime(long visibleTime) {
        if (AndroidInstantRuntime.support($ipChange, "10409")) {
            $ipChange.ipc$dispatch("10409", new Object[]{this, visibleTime});
            return;
        }
        this.visibleTime = visibleTime;
    }

    public String getPageName() {
        if (AndroidInstantRuntime.support($ipChange, "10399")) {
            return (String) $ipChange.ipc$dispatch("10399", new Object[]{this});
        }
        return this.pageName;
    }

    public void setPageName(String pageName) {
        if (AndroidInstantRuntime.support($ipChange, "10412")) {
            $ipChange.ipc$dispatch("10412", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    /**
     * Replaces the held map by reference, so reportLeave later writes into and clears the caller's
     * own map.
     */
    public void setParams(Map<String, String> params) {
        if (AndroidInstantRuntime.support($ipChange, "10446")) {
            $ipChange.ipc$dispatch("10446", new Object[]{this, params});
            return;
        }
        this.params = params;
    }

    public Map<String, String> getParams() {
        if (AndroidInstantRuntime.support($ipChange, "10403")) {
            return (Map) $ipChange.ipc$dispatch("10403", new Object[]{this});
        }
        return this.params;
    }

    public void setNetStart(long netStart) {
        if (AndroidInstantRuntime.support($ipChange, "10425")) {
            $ipChange.ipc$dispatch("10425", new Object[]{this, netStart});
            return;
        }
        this.netStart = netStart;
    }

    public void setNetEnd(long netEnd) {
        if (AndroidInstantRuntime.support($ipChange, "10422")) {
            $ipChange.ipc$dispatch("10422", new Object[]{this, netEnd});
            return;
        }
        this.netEnd = netEnd;
    }

    public void setSmart(boolean smart) {
        if (AndroidInstantRuntime.support($ipChange, "10441")) {
            $ipChange.ipc$dispatch("10441", new Object[]{this, smart});
            return;
        }
        this.smart = smart;
    }

    public void setEndTime(long endTime) {
        if (AndroidInstantRuntime.support($ipChange, "10435")) {
            $ipChange.ipc$dispatch("10435", new Object[]{this, endTime});
            return;
        }
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        if (AndroidInstantRuntime.support($ipChange, "10430")) {
            $ipChange.ipc$dispatch("10430", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }

    public void setNetTimeSdk(long netTimeSdk) {
        if (AndroidInstantRuntime.support($ipChange, "10438")) {
            $ipChange.ipc$dispatch("10438", new Object[]{this, netTimeSdk});
            return;
        }
        this.netTimeSdk = netTimeSdk;
    }

    public Map<String, String> getBaseParams() {
        if (AndroidInstantRuntime.support($ipChange, "10401")) {
            return (Map) $ipChange.ipc$dispatch("10401", new Object[]{this});
        }
        return this.baseParams;
    }

    /**
     * Held by reference like params; reportLeave copies its entries and then clears it.
     */
    public void setBaseParams(Map<String, String> baseParams) {
        if (AndroidInstantRuntime.support($ipChange, "10420")) {
            $ipChange.ipc$dispatch("10420", new Object[]{this, baseParams});
            return;
        }
        this.baseParams = baseParams;
    }

    /**
     * Sends the collected figures under event, then the nr_submit_leave timing and alarm, then
     * resets per-visit state; call it once when leaving the page, after that visit's setters.
     */
    public void reportLeave(String event) {
        if (AndroidInstantRuntime.support($ipChange, "10406")) {
            $ipChange.ipc$dispatch("10406", new Object[]{this, event});
            return;
        }
        // Any exception while building or committing is caught and printed, so the caller never
        // sees it, but the resets at the end are then skipped and the state carries into the next
        // call.
        try {
            // With startTime 1000, netEnd 1600 and endTime 1900 this gives render 300 and allTime
            // 900; smart visits send 0 for both.
            long render = this.smart ? 0L : this.endTime - this.netEnd;
            long allTime = this.smart ? 0L : this.endTime - this.startTime;
            // A null or empty page name is stored as default, and the field keeps that value for
            // later getPageName calls.
            if (TextUtils.isEmpty(this.pageName)) {
                this.pageName = "default";
            }
            params.put("isSmart", this.smart ? "1" : "0");
            params.put("isAutoBatch", this.autoBatch);
            params.put("isBuildTime", this.buildTimeFlag ? "1" : "0");
            // quickOrderAllTime is the sum interactiveTime + quickOrderTime, e.g. 500 + 200 = 700.
            // putAll comes last, so the three flags just added travel with this event.
            Track.count(event).put("apmInteractive", this.interactiveTime)
                    .put("apmVisible", this.visibleTime)
                    .put("netTime", this.netEnd - this.netStart)
                    .put("netTimeSDK", this.netTimeSdk)
                    .put("render", render)
                    .put("allTime", allTime)
                    .put("quickOrderTime", this.quickOrderTime)
                    .put("quickOrderAllTime", (this.interactiveTime + this.quickOrderTime))
                    .putAll(this.params)
                    .commit();

            // Base params go in first and params second, so on a shared key the per-visit value
            // wins.
            Map<String, String> logMap = new HashMap<>();
            logMap.putAll(getBaseParams());
            logMap.putAll(params);

            Track.timing("nr_submit_leave", this.created ? 1L : 0L).putAll(logMap).commit();
            // Reset after both events have read it, so a later visit does not reuse the value.
            this.quickOrderTime = 0;
            // Added only after the timing commit, so isCreate is part of the alarm payload rather
            // than the timing event's tags.
            logMap.put("isCreate", this.created == false ? "0" : "1");
            // The merged map is sent as one JSON string under module NewRetail.
            AppMonitor.Alarm.commitSuccess("NewRetail", "nr_submit_leave", JSONObject.toJSONString(logMap));
            // Cleared last so the next visit's reports start with created false and empty maps;
            // timestamps other than quickOrderTime keep their values until set again.
            setCreated(false);
            getBaseParams().clear();
            getParams().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
