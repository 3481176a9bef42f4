/*
 * Collects the timestamps of one H5 render flow in a process-wide singleton and reports their
 * differences to AppMonitor. setContainerStartTime opens a round by zeroing every field, and the
 * other setters record single points. onStatEvent maps event codes 5, 6 and 14 to doc-load end
 * plus t1 start, t1 end, and t2. Setting t2 triggers the report: containerTime, docLoadTime and
 * t1Time are end minus start, t2 is passed through, and the record goes under WindVane/RenderFlow.
 * A round yields meaningful durations only when container start is set first and t2 last.
 */
package me.ele.base.prefetch;

import android.os.SystemClock;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.log.LogUtil2;

public class RenderFlowStat {
    /**
     * Hook for the runtime patching support: when AndroidInstantRuntime.support reports a
     * replacement for a method's key, that method forwards to ipc$dispatch and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Holder idiom: the instance is built when InstanceHolder is first loaded, which happens on
     * the first getInstance call.
     */
    static class InstanceHolder {
        static volatile RenderFlowStat instance = new RenderFlowStat();
    }


    public static RenderFlowStat getInstance() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70184")) {
            return (RenderFlowStat) $ipChange.ipc$dispatch("70184", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    private long containerStartTime;//容器创建的开始时间

    private long containerEndTime;//容器创建的结束时间

    /**
     * Each time field holds whatever the caller passes; onStatEvent passes
     * SystemClock.uptimeMillis(), which is milliseconds since boot. A value of 0 means the point
     * has not been set in this round.
     */
    private long docLoadStartTime;

    private long docLoadEndTime;

    private long t1StartTime;

    private long t1EndTime;

    /**
     * Kept as the string taken from the event data and reported unchanged; null until set.
     */
    private String t2Time;

    /**
     * @return container start time
     */
    public long getContainerStartTime() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70168")) {
            return (Long) $ipChange.ipc$dispatch("70168", new Object[]{this});
        }
        return containerStartTime;
    }

    /**
     * The reset runs before the store, so this call begins a fresh round. Any points recorded
     * earlier, such as a doc-load start set before it, are lost.
     */
    public void setContainerStartTime(long containerStartTime) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70205")) {
            $ipChange.ipc$dispatch("70205", new Object[]{this, containerStartTime});
            return;
        }
        // 重置各个时间点
        reset();
        // The log shows the current uptime rather than the argument, so the two can differ if the
        // caller passes another clock value.
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 container start: " + SystemClock.uptimeMillis());
        this.containerStartTime = containerStartTime;
    }

    public long getContainerEndTime() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70165")) {
            return (Long) $ipChange.ipc$dispatch("70165", new Object[]{this});
        }
        return containerEndTime;
    }

    /**
     * Only records the point; no duration is computed or reported here.
     */
    public void setContainerEndTime(long containerEndTime) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70202")) {
            $ipChange.ipc$dispatch("70202", new Object[]{this, containerEndTime});
            return;
        }
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 container end: " + SystemClock.uptimeMillis());
        this.containerEndTime = containerEndTime;
    }

    public long getDocLoadStartTime() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70177")) {
            return (Long) $ipChange.ipc$dispatch("70177", new Object[]{this});
        }
        return docLoadStartTime;
    }

    public void setDocLoadStartTime(long docLoadStartTime) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70210")) {
            $ipChange.ipc$dispatch("70210", new Object[]{this, docLoadStartTime});
            return;
        }
        // As with the other setters, the logged value is the current uptime, not the argument.
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 docLoad start: " + SystemClock.uptimeMillis());
        this.docLoadStartTime = docLoadStartTime;
    }

    public long getDocLoadEndTime() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70175")) {
            return (Long) $ipChange.ipc$dispatch("70175", new Object[]{this});
        }
        return docLoadEndTime;
    }

    public void setDocLoadEndTime(long docLoadEndTime) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70208")) {
            $ipChange.ipc$dispatch("70208", new Object[]{this, docLoadEndTime});
            return;
        }
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 docLoad end: " + SystemClock.uptimeMillis());
        this.docLoadEndTime = docLoadEndTime;
    }

    public long getT1StartTime() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70191")) {
            return (Long) $ipChange.ipc$dispatch("70191", new Object[]{this});
        }
        return t1StartTime;
    }

    /**
     * Called by onStatEvent on event 5, together with the doc-load end.
     */
    public void setT1StartTime(long t1StartTime) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70217")) {
            $ipChange.ipc$dispatch("70217", new Object[]{this, t1StartTime});
            return;
        }
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 t1 start: " + SystemClock.uptimeMillis());
        this.t1StartTime = t1StartTime;
    }

    public long getT1EndTime() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70188")) {
            return (Long) $ipChange.ipc$dispatch("70188", new Object[]{this});
        }
        return t1EndTime;
    }

    /**
     * Called by onStatEvent on event 6.
     */
    public void setT1EndTime(long t1EndTime) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70214")) {
            $ipChange.ipc$dispatch("70214", new Object[]{this, t1EndTime});
            return;
        }
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 t1 end: " + SystemClock.uptimeMillis());
        this.t1EndTime = t1EndTime;
    }

    public String getT2Time() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70196")) {
            return (String) $ipChange.ipc$dispatch("70196", new Object[]{this});
        }
        return t2Time;
    }

    /**
     * 设置t2并上报时间
     *
     * @param t2Time t2 time
     */
    public void setT2Time(String t2Time) {
        // Every call commits one report at once, and t2 stays stored afterwards. Calling it twice
        // without a new container start reports the same durations twice.
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70220")) {
            $ipChange.ipc$dispatch("70220", new Object[]{this, t2Time});
            return;
        }
        this.t2Time = t2Time;
        commitStats();
    }

    private void reset() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70198")) {
            $ipChange.ipc$dispatch("70198", new Object[]{this});
            return;
        }
        containerStartTime = 0;
        containerEndTime = 0;
        docLoadStartTime = 0;
        docLoadEndTime = 0;
        t1StartTime = 0;
        t1EndTime = 0;
        t2Time = null;
    }

    private void commitStats() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70160")) {
            $ipChange.ipc$dispatch("70160", new Object[]{this});
            return;
        }
        // An unset point counts as 0. For example, end 1500 with start 1200 gives 300, but start
        // 1200 with end 0 gives -1200.
        final long containerTime = containerEndTime - containerStartTime;

        final long docLoadTime = docLoadEndTime - docLoadStartTime;

        final long t1Time = t1EndTime - t1StartTime;
        final String t2 = t2Time;
        // The prefetch dimension is always "1", whether or not a document was actually prefetched.
        DimensionValueSet dimensionValue = DimensionValueSet.create().setValue("prefetch", "1");

        Map<String, String> measureValue = new HashMap<>();
        measureValue.put("containerTime", String.valueOf(containerTime));
        measureValue.put("docLoadTime", String.valueOf(docLoadTime));
        measureValue.put("t1Time", String.valueOf(t1Time));
        // t2 is null when the event data had no "time" entry.
        measureValue.put("t2Time", t2);

        AppMonitor.Stat.commit("WindVane", "RenderFlow", dimensionValue,
                MeasureValueSet.fromStringMap(measureValue));
        LogUtil2.log("TSchedule", "TS.H5ContainerStat", 4,
                "\u3010H5ContainerStat\u3011 set t2 tine and commit: containerTime: " + containerTime + ", docLoadTime: " + docLoadTime + ", t1Time: " + t1Time + ", t2Time: " + t2);
    }

    /**
     * Event 5 stamps doc-load end and t1 start with two separate uptime reads, so they can differ
     * by a millisecond. Event 14 needs data to be a Map whose "time" value is a String; otherwise
     * the cast fails and the error is caught and logged. All other codes are ignored. It writes
     * through getInstance(), so the singleton is updated even if another instance received the
     * call.
     */
    public void onStatEvent(int event, Object data) {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70224")) {
            $ipChange.ipc$dispatch("70224", new Object[]{this, Integer.valueOf(event), data});
            return;
        }
        try {
            if (event == 5) {
                getInstance().setDocLoadEndTime(SystemClock.uptimeMillis());
                getInstance().setT1StartTime(SystemClock.uptimeMillis());
            } else if (event == 6) {
                getInstance().setT1EndTime(SystemClock.uptimeMillis());
            } else if (event == 14 && data != null) {
                String t2Time = (String) ((Map) data).get("time");
                getInstance().setT2Time(t2Time);
            }
        } catch (Throwable t) {
            LogUtil2.logError2("TSchedule", "TS.H5ContainerStat", "statUCClient error", t);
        }
    }

    /**
     * Same subtraction as commitStats, so it gives a negative value while only the start is set.
     */
    public long getContainerDuration() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70171")) {
            return (Long) $ipChange.ipc$dispatch("70171", new Object[]{this});
        }
        return containerEndTime - containerStartTime;
    }

    /**
     * Same subtraction as commitStats, for the doc-load points.
     */
    public long getDocLoadDuration() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70180")) {
            return (Long) $ipChange.ipc$dispatch("70180", new Object[]{this});
        }
        return docLoadEndTime - docLoadStartTime;
    }

    @Override
    public String toString() {
        IpChange $ipChange = RenderFlowStat.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70227")) {
            return (String) $ipChange.ipc$dispatch("70227", new Object[]{this});
        }
        StringBuilder sb = new StringBuilder();
        sb.append("RenderFlowStat{");
        sb.append("containerStartTime=").append(containerStartTime);
        sb.append(", containerEndTime=").append(containerEndTime);
        sb.append(", docLoadStartTime=").append(docLoadStartTime);
        sb.append(", docLoadEndTime=").append(docLoadEndTime);
        sb.append(", t1StartTime=").append(t1StartTime);
        sb.append(", t1EndTime=").append(t1EndTime);
        sb.append(", t2Time=").append(t2Time);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Private, so InstanceHolder's field is the only instance.
     */
    private RenderFlowStat() {}
}
