/*
 * Collects timings for one page render and writes them to MistLogger as a warning report. Each
 * instance serves one render, either the first render or a setState re-render, and the constructor
 * stamps createTime. Callers bracket each phase with a markXxxStart and markXxxEnd pair: the start
 * stores SystemClock.uptimeMillis(), and the end stores now minus that start. A positive value
 * already in the target field makes either call a no-op, so each phase is captured once per
 * record. markTotalRenderEnd closes the record and prints it for re-renders; a first render prints
 * only when reportRecord is called.
 */
package me.ele.android.lmagex.lifecycle;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.utils.MistLogger;

public class MistPageRecord {

    /**
     * Static and checked first in every method. When AndroidInstantRuntime.support accepts it for
     * the method's key, the call goes to ipc$dispatch with this and the arguments, and the
     * method's own body is skipped; the boolean getters return the dispatched result instead.
     */
    private static transient IpChange $ipChange;
    private static final String PAGE_RECORD_TAG = "MistPageRecord";
    private List<String> compareLogs;
    /**
     * Baseline for totalRenderTime, taken once at construction with uptimeMillis, which does not
     * count deep sleep.
     */
    private final long createTime;
    private long diffStartTime;
    private long diffTime;
    private long indexItemTime;
    private long indexStartTime;
    /**
     * Final, so a record covers one kind of render. It picks logFirstRender or logSetStateRender,
     * and it decides whether markTotalRenderEnd prints the report itself.
     */
    private final boolean isFirstRender;
    private long layoutCostTime;
    private List<String> layoutLogs;
    /**
     * Start stamps per caller-supplied key, used by markLayoutStartById and addLayoutLog; it stays
     * null until the first keyed start.
     */
    private Map<String, Long> layoutStartTimes;
    private long layoutStartTime;
    private long layoutTime;
    private long mistPackageTime;
    private long mistStartTime;
    private long modelStartTime;
    private long onPageAppearStartTime;
    private long onPageAppearTime;
    private long onPageCreateStartTime;
    private long onPageCreateTime;
    private long onPageLoadStartTime;
    private long onPageLoadTime;
    private String pageName;
    private long reuseStartTime;
    private long renderDoneStartTime;
    private long renderDoneTime;
    private long renderStartTime;
    private long renderTime;
    private long totalRenderTime;
    /**
     * Raised by incrementSetState and printed only in the first-render report.
     */
    private long setStateCount = 0L;
    private long syncDiffTime;
    private long layoutStartMark;
    private long virtualNodeBuildTime;
    private long virtualNodeStartTime;
    private long virtualToModelTime;

    public MistPageRecord(boolean isFirstRender) {
        this.isFirstRender = isFirstRender;
        this.createTime = SystemClock.uptimeMillis();
    }

    public void setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62478")) {
            change.ipc$dispatch("62478", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void markTotalRenderEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62347")) {
            change.ipc$dispatch("62347", new Object[]{this});
            return;
        }
        // Zero means unset, so once a total is stored, later calls change nothing and a re-render
        // prints at most once from here. A 0 ms total, ending in the same millisecond as
        // construction, still counts as unset, so the next call overwrites it and prints again.
        if (this.totalRenderTime > 0) {
            return;
        }
        // For example, a record created at uptime 5000 and ended at 5320 stores 320 ms.
        this.totalRenderTime = SystemClock.uptimeMillis() - this.createTime;
        // First-render records are not printed here; their owner has to call reportRecord to get
        // logFirstRender.
        if (!this.isFirstRender) {
            reportRecord();
        }
    }

    /**
     * Picks the report for the render kind fixed in the constructor. It may run any number of
     * times and prints the fields as they stand, with phases not yet ended shown as 0.
     */
    public void reportRecord() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62374")) {
            change.ipc$dispatch("62374", new Object[]{this});
            return;
        }
        if (this.isFirstRender) {
            logFirstRender();
        } else {
            logSetStateRender();
        }
    }

    public void markMistStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62527")) {
            change.ipc$dispatch("62527", new Object[]{this});
            return;
        }
        // Start stamps use the same guard as durations: the first call wins and repeats are
        // ignored, because uptime is positive once the device is running.
        if (this.mistStartTime > 0) {
            return;
        }
        this.mistStartTime = SystemClock.uptimeMillis();
    }

    public void markMistEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62431")) {
            change.ipc$dispatch("62431", new Object[]{this});
            return;
        }
        if (this.mistPackageTime > 0) {
            return;
        }
        // If markMistStart was never called, the start is 0 and the stored value is the whole
        // uptime since boot rather than a phase length. This holds for every end method. A 0 ms
        // phase leaves the field at 0, which the guard reads as unset, so a later end call can
        // overwrite it.
        this.mistPackageTime = SystemClock.uptimeMillis() - this.mistStartTime;
    }

    public void markIndexStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62519")) {
            change.ipc$dispatch("62519", new Object[]{this});
            return;
        }
        if (this.indexStartTime > 0) {
            return;
        }
        this.indexStartTime = SystemClock.uptimeMillis();
    }

    public void markIndexEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62420")) {
            change.ipc$dispatch("62420", new Object[]{this});
            return;
        }
        if (this.indexItemTime > 0) {
            return;
        }
        // Same rule as markMistEnd: with indexStartTime at 1200 and this call at 1250,
        // indexItemTime becomes 50.
        this.indexItemTime = SystemClock.uptimeMillis() - this.indexStartTime;
    }

    public void markVirtualNodeStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62489")) {
            change.ipc$dispatch("62489", new Object[]{this});
            return;
        }
        if (this.virtualNodeStartTime > 0) {
            return;
        }
        this.virtualNodeStartTime = SystemClock.uptimeMillis();
    }

    public void markVirtualNodeEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62396")) {
            change.ipc$dispatch("62396", new Object[]{this});
            return;
        }
        if (this.virtualNodeBuildTime > 0) {
            return;
        }
        this.virtualNodeBuildTime = SystemClock.uptimeMillis() - this.virtualNodeStartTime;
    }

    public void markModelStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62533")) {
            change.ipc$dispatch("62533", new Object[]{this});
            return;
        }
        if (this.modelStartTime > 0) {
            return;
        }
        this.modelStartTime = SystemClock.uptimeMillis();
    }

    public void markModelEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62436")) {
            change.ipc$dispatch("62436", new Object[]{this});
            return;
        }
        if (this.virtualToModelTime > 0) {
            return;
        }
        this.virtualToModelTime = SystemClock.uptimeMillis() - this.modelStartTime;
    }

    public void markRenderStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62550")) {
            change.ipc$dispatch("62550", new Object[]{this});
            return;
        }
        if (this.renderStartTime > 0) {
            return;
        }
        this.renderStartTime = SystemClock.uptimeMillis();
    }

    public void markRenderEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62457")) {
            change.ipc$dispatch("62457", new Object[]{this});
            return;
        }
        if (this.renderTime > 0) {
            return;
        }
        this.renderTime = SystemClock.uptimeMillis() - this.renderStartTime;
    }

    public void markOnPageCreateStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62544")) {
            change.ipc$dispatch("62544", new Object[]{this});
            return;
        }
        // This create pair reads and writes the onPageLoad fields. Its span therefore appears on
        // the on-page-load line of the first-render report.
        if (this.onPageLoadStartTime > 0) {
            return;
        }
        this.onPageLoadStartTime = SystemClock.uptimeMillis();
    }

    public void markOnPageCreateEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62455")) {
            change.ipc$dispatch("62455", new Object[]{this});
            return;
        }
        if (this.onPageLoadTime > 0) {
            return;
        }
        this.onPageLoadTime = SystemClock.uptimeMillis() - this.onPageLoadStartTime;
    }

    public void markOnPageLoadStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62542")) {
            change.ipc$dispatch("62542", new Object[]{this});
            return;
        }
        // This load pair fills onPageCreateStartTime and onPageCreateTime, which appear on the
        // on-page-create line. onPageCreateStartTime is also the base that markSetStateEnd
        // subtracts from.
        if (this.onPageCreateStartTime > 0) {
            return;
        }
        this.onPageCreateStartTime = SystemClock.uptimeMillis();
    }

    public void markOnPageLoadEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62450")) {
            change.ipc$dispatch("62450", new Object[]{this});
            return;
        }
        if (this.onPageCreateTime > 0) {
            return;
        }
        this.onPageCreateTime = SystemClock.uptimeMillis() - this.onPageCreateStartTime;
    }

    public void markOnPageAppearStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62536")) {
            change.ipc$dispatch("62536", new Object[]{this});
            return;
        }
        if (this.onPageAppearStartTime > 0) {
            return;
        }
        this.onPageAppearStartTime = SystemClock.uptimeMillis();
    }

    public void markOnPageAppearEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62444")) {
            change.ipc$dispatch("62444", new Object[]{this});
            return;
        }
        if (this.onPageAppearTime > 0) {
            return;
        }
        this.onPageAppearTime = SystemClock.uptimeMillis() - this.onPageAppearStartTime;
    }

    public void markDiffStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62505")) {
            change.ipc$dispatch("62505", new Object[]{this});
            return;
        }
        if (this.diffStartTime > 0) {
            return;
        }
        this.diffStartTime = SystemClock.uptimeMillis();
    }

    public void markDiffEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62409")) {
            change.ipc$dispatch("62409", new Object[]{this});
            return;
        }
        if (this.diffTime > 0) {
            return;
        }
        this.diffTime = SystemClock.uptimeMillis() - this.diffStartTime;
    }

    public void markReuseStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62559")) {
            change.ipc$dispatch("62559", new Object[]{this});
            return;
        }
        if (this.reuseStartTime > 0) {
            return;
        }
        this.reuseStartTime = SystemClock.uptimeMillis();
    }

    public void markReuseEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62473")) {
            change.ipc$dispatch("62473", new Object[]{this});
            return;
        }
        // The reuse span is kept in syncDiffTime, and logSetStateRender prints that value on two
        // separate lines.
        if (this.syncDiffTime > 0) {
            return;
        }
        this.syncDiffTime = SystemClock.uptimeMillis() - this.reuseStartTime;
    }

    public void markLayoutStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62555")) {
            change.ipc$dispatch("62555", new Object[]{this});
            return;
        }
        if (this.layoutStartTime > 0) {
            return;
        }
        this.layoutStartTime = SystemClock.uptimeMillis();
    }

    public void markLayoutEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62466")) {
            change.ipc$dispatch("62466", new Object[]{this});
            return;
        }
        if (this.layoutCostTime > 0) {
            return;
        }
        this.layoutCostTime = SystemClock.uptimeMillis() - this.layoutStartTime;
    }

    public void markRenderDoneStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62511")) {
            change.ipc$dispatch("62511", new Object[]{this});
            return;
        }
        // Stores the stamp in layoutStartMark. markRenderDoneEnd turns it into layoutTime, which
        // hasLayoutTime tests and both reports print as the layout-complete time.
        if (this.layoutStartMark > 0) {
            return;
        }
        this.layoutStartMark = SystemClock.uptimeMillis();
    }

    public void markRenderDoneEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62413")) {
            change.ipc$dispatch("62413", new Object[]{this});
            return;
        }
        if (this.layoutTime > 0) {
            return;
        }
        this.layoutTime = SystemClock.uptimeMillis() - this.layoutStartMark;
    }

    /**
     * True once markRenderDoneEnd has stored a positive span; a span of 0 ms reads as false.
     */
    public boolean hasLayoutTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62370")) {
            return (Boolean) change.ipc$dispatch("62370", new Object[]{this});
        }
        return this.layoutTime > 0;
    }

    /**
     * Reads renderDoneTime, which only markSetStateEnd writes.
     */
    public boolean hasRenderDoneTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62361")) {
            return (Boolean) change.ipc$dispatch("62361", new Object[]{this});
        }
        return this.renderDoneTime > 0;
    }

    public void markSetStateStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62496")) {
            change.ipc$dispatch("62496", new Object[]{this});
            return;
        }
        if (this.renderDoneStartTime > 0) {
            return;
        }
        this.renderDoneStartTime = SystemClock.uptimeMillis();
    }

    public void markSetStateEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62402")) {
            change.ipc$dispatch("62402", new Object[]{this});
            return;
        }
        if (this.renderDoneTime > 0) {
            return;
        }
        // The span is measured from onPageCreateStartTime, the stamp that markOnPageLoadStart
        // sets. With that stamp at 1000 and this call at 1600, renderDoneTime becomes 600.
        this.renderDoneTime = SystemClock.uptimeMillis() - this.onPageCreateStartTime;
    }

    public void incrementSetState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62341")) {
            change.ipc$dispatch("62341", new Object[]{this});
            return;
        }
        // Has no guard, so every call counts.
        this.setStateCount++;
    }

    public void addCompareLog(String cardKey, long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62335")) {
            change.ipc$dispatch("62335", new Object[]{this, cardKey, time});
            return;
        }
        // The list is created on first use, so a record without comparisons prints no compare
        // lines.
        if (this.compareLogs == null) {
            this.compareLogs = new ArrayList<>();
        }
        // time is the caller's own value in ms and is stored as given. Lines keep call order, and
        // a repeated card key gives a repeated line.
        this.compareLogs.add("compare id:" + cardKey + ", 耗时 " + time + "ms");
    }

    public void markLayoutStartById(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62564")) {
            change.ipc$dispatch("62564", new Object[]{this, key});
            return;
        }
        if (this.layoutStartTimes == null) {
            this.layoutStartTimes = new HashMap<>();
        }
        // A repeated key replaces its earlier start, so the next addLayoutLog measures from the
        // latest call.
        this.layoutStartTimes.put(key, SystemClock.uptimeMillis());
    }

    public void addLayoutLog(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62351")) {
            change.ipc$dispatch("62351", new Object[]{this, key});
            return;
        }
        // Returns quietly for keys that were never started, so a layout log without a matching
        // markLayoutStartById adds nothing.
        if (this.layoutStartTimes == null) {
            return;
        }
        Long l = this.layoutStartTimes.get(key);
        if (l == null) {
            return;
        }
        if (this.layoutLogs == null) {
            this.layoutLogs = new ArrayList<>();
        }
        // The key's start is not removed, so another call for the same key adds a second line with
        // a longer time. For example, a start at 2000 and a call at 2045 gives 45ms.
        this.layoutLogs.add("布局 id:" + key + ", 耗时 " + (SystemClock.uptimeMillis() - l.longValue()) + "ms");
    }

    private void logFirstRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62378")) {
            change.ipc$dispatch("62378", new Object[]{this});
            return;
        }
        MistLogger.logWarn(PAGE_RECORD_TAG,
                "===================== " + this.pageName + " : 首次渲染总耗时 " + this.totalRenderTime
                + " ms =====================");
        MistLogger.logWarn(PAGE_RECORD_TAG, "MistP 包加载耗时 " + this.mistPackageTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "Index MistItem 加载耗时 " + this.indexItemTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "on-page-create 事件耗时 " + this.onPageCreateTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "构建虚拟节点耗时 " + this.virtualNodeBuildTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "虚拟节点转换 PageModel 耗时 " + this.virtualToModelTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "渲染耗时 " + this.renderTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "on-page-load 事件耗时 " + this.onPageLoadTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "on-page-appear 事件耗时 " + this.onPageAppearTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "布局完成耗时 " + this.layoutTime + " ms");
        // Per-key layout lines follow the overall layout line, in the order they were added.
        List<String> list = this.layoutLogs;
        if (list != null) {
            for (String log : list) {
                MistLogger.logWarn(PAGE_RECORD_TAG, log);
            }
        }
        MistLogger.logWarn(PAGE_RECORD_TAG, "setState 次数 " + this.setStateCount + " 次");
    }

    /**
     * Prints the phases of a setState re-render: node build, model conversion, the data diff with
     * its per-card compare lines, reuse, render, and layout with its per-key lines.
     */
    private void logSetStateRender() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "62388")) {
            change.ipc$dispatch("62388", new Object[]{this});
            return;
        }
        MistLogger.logWarn(PAGE_RECORD_TAG,
                "===================== " + this.pageName + " : setState渲染总耗时 " + this.totalRenderTime
                + " ms =====================");
        MistLogger.logWarn(PAGE_RECORD_TAG, "构建虚拟节点耗时 " + this.virtualNodeBuildTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "虚拟节点转换 PageModel 耗时 " + this.virtualToModelTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "前后数据比较耗时 " + this.diffTime + " ms");
        List<String> list = this.compareLogs;
        if (list != null) {
            for (String log : list) {
                MistLogger.logWarn(PAGE_RECORD_TAG, log);
            }
        }
        MistLogger.logWarn(PAGE_RECORD_TAG, "同步预渲染差量 MistItem 耗时 " + this.syncDiffTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "复用卡片计算耗时 " + this.syncDiffTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "渲染耗时 " + this.renderTime + " ms");
        MistLogger.logWarn(PAGE_RECORD_TAG, "布局完成耗时 " + this.layoutTime + " ms");
        List<String> list2 = this.layoutLogs;
        if (list2 != null) {
            for (String log2 : list2) {
                MistLogger.logWarn(PAGE_RECORD_TAG, log2);
            }
        }
    }
}
