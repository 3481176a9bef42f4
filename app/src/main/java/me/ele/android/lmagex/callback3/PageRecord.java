/*
 * Collects millisecond timings for the phases of loading and rendering a page, using
 * SystemClock.uptimeMillis, and writes them as warning logs through MagexLogger. Each phase has a
 * start and end pair of methods: the start stores a timestamp and the end stores the time elapsed
 * since it, and both keep their first nonzero value. The constructor fixes whether the record is
 * for a first render, and that choice picks which report is printed. A first render waits for an
 * explicit report call, while any other render reports as soon as finishRender runs. Per-id
 * compare and layout lines build up in lists and are printed in the order they were added.
 */
package me.ele.android.lmagex.callback3;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.utils.MagexLogger;

/**
 * 用于做首次性能以及 setState 的性能测试
 * 使用该类之后，需要调用report方法输出日志
 */
public class PageRecord {

    /**
     * Every report line is logged under this tag at warn level.
     */
    private static final String TAG = "MistPageRecord";

    /**
     * Fixed at construction, so one instance never switches between the first-render report and
     * the setState report.
     */
    private final boolean firstRender;
    /**
     * Taken when the object is built, so the total cost covers everything from construction to the
     * first effective finishRender call.
     */
    private final long startTime;
    private String pageName;


    /**
     * Zero means finishRender has not yet taken effect.
     */
    private long totalCost; // 从创建到调用finishRender的总耗时

    /**
     * Each pair works the same way: a zero start means the phase has not started, and a zero cost
     * means it has not ended.
     */
    private long indexStart, indexCost; // 加载Index的耗时
    private long packageStart, packageCost; // 记录包加载的耗时
    private long buildVNodeStart, buildVNodeCost; // 记录buildVNode的耗时
    private long pageModelStart, pageModelCost; // VNode转换为PageModel的耗时
    private long renderStart, renderCost; // 记录渲染的耗时
    private long onPageLoadStart, onPageLoadCost; // 记录onPageLoad事件的耗时
    private long onPageCreateStart, onPageCreateCost; // 记录onPageCreate事件的耗时
    private long onPageAppearStart, onPageAppearCost; // 记录onPageAppear事件的耗时
    private long dataDiffStart, dataDiffCost; // 记录前后数据比较的耗时
    private long syncPrerenderStart, syncPrerenderCost; // 同步预渲染增量MistItem的耗时
    private long cardReuseStart, cardReuseCost; // 卡片复用计算的耗时
    private long layoutStart, layoutCost; // 首次布局的耗时
    private long setStateStart, setStateCost; // setState的耗时

    /**
     * Unlike the timing fields, this has no once-only guard, and only the first-render report
     * prints it.
     */
    private long setStateCount = 0; // setState调用的次数

    /**
     * These three collections stay null until their first entry, so the report methods and
     * addLayoutLog must expect null.
     */
    private List<String> compareLogs; // 记录前后数据比较耗时的log
    /**
     * Keyed by unit id; marking the same id again replaces its earlier start time.
     */
    private Map<String, Long> layoutStartTimes; // 记录每个布局单元的开始时间
    private List<String> layoutLogs; // 存放布局时间的日志信息


    public PageRecord(boolean isFirstRender) {
        firstRender = isFirstRender;
        startTime = SystemClock.uptimeMillis();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * 记录整个流程的总耗时，只记录一次
     * 完成时，非首次渲染立刻输出日志，首次渲染需要调用report输出日志
     */
    public void finishRender() {
        // A total of exactly zero counts as not finished, so a call made within the same
        // millisecond as construction lets a later call overwrite it.
        if (totalCost > 0) {
            return;
        }

        totalCost = SystemClock.uptimeMillis() - startTime;

        // The setState path logs immediately, while a first render keeps its numbers until the
        // caller invokes report.
        if (!firstRender) {
            report();
        }
    }

    /**
     * Chooses the report from the constructor flag, not from which phases were recorded, so phases
     * that never ran print as 0 ms.
     */
    public void report() {
        if (firstRender) {
            reportFirstRender();
        } else {
            reportSetState();
        }
    }

    public void startPackageLoad() {
        // Repeated start calls are ignored, so the earliest start is the one measured against.
        if (packageStart > 0) {
            return;
        }
        packageStart = SystemClock.uptimeMillis();
    }

    public void endPackageLoad() {
        // The end is measured from the stored start, so startPackageLoad must run first; otherwise
        // the cost becomes the whole uptime. For example, a start at 1000 and an end at 1000 store
        // 0, and a later end at 1005 still overwrites it with 5.
        if (packageCost > 0) {
            return;
        }
        packageCost = SystemClock.uptimeMillis() - packageStart;
    }

    public void startIndexLoad() {
        if (indexStart > 0) {
            return;
        }
        indexStart = SystemClock.uptimeMillis();
    }

    public void endIndexLoad() {
        if (indexCost > 0) {
            return;
        }
        indexCost = SystemClock.uptimeMillis() - indexStart;
    }

    public void startBuildVNode() {
        if (buildVNodeStart > 0) {
            return;
        }
        buildVNodeStart = SystemClock.uptimeMillis();
    }

    public void endBuildVNode() {
        if (buildVNodeCost > 0) {
            return;
        }
        buildVNodeCost = SystemClock.uptimeMillis() - buildVNodeStart;
    }

    public void startPageModelConvert() {
        if (pageModelStart > 0) {
            return;
        }
        pageModelStart = SystemClock.uptimeMillis();
    }

    public void endPageModelConvert() {
        if (pageModelCost > 0) {
            return;
        }
        pageModelCost = SystemClock.uptimeMillis() - pageModelStart;
    }

    public void startRender() {
        if (renderStart > 0) {
            return;
        }
        renderStart = SystemClock.uptimeMillis();
    }

    public void endRender() {
        if (renderCost > 0) {
            return;
        }
        renderCost = SystemClock.uptimeMillis() - renderStart;
    }

    public void startOnPageLoad() {
        if (onPageLoadStart > 0) {
            return;
        }
        onPageLoadStart = SystemClock.uptimeMillis();
    }

    public void endOnPageLoad() {
        if (onPageLoadCost > 0) {
            return;
        }
        onPageLoadCost = SystemClock.uptimeMillis() - onPageLoadStart;
    }

    public void startOnPageCreate() {
        if (onPageCreateStart > 0) {
            return;
        }
        onPageCreateStart = SystemClock.uptimeMillis();
    }

    public void endOnPageCreate() {
        if (onPageCreateCost > 0) {
            return;
        }
        onPageCreateCost = SystemClock.uptimeMillis() - onPageCreateStart;
    }

    public void startOnPageAppear() {
        if (onPageAppearStart > 0) {
            return;
        }
        onPageAppearStart = SystemClock.uptimeMillis();
    }

    public void endOnPageAppear() {
        if (onPageAppearCost > 0) {
            return;
        }
        onPageAppearCost = SystemClock.uptimeMillis() - onPageAppearStart;
    }

    public void startDataDiff() {
        if (dataDiffStart > 0) {
            return;
        }
        dataDiffStart = SystemClock.uptimeMillis();
    }

    public void endDataDiff() {
        if (dataDiffCost > 0) {
            return;
        }
        dataDiffCost = SystemClock.uptimeMillis() - dataDiffStart;
    }

    public void startSyncPrerender() {
        if (syncPrerenderStart > 0) {
            return;
        }
        syncPrerenderStart = SystemClock.uptimeMillis();
    }

    public void endSyncPrerender() {
        if (syncPrerenderCost > 0) {
            return;
        }
        syncPrerenderCost = SystemClock.uptimeMillis() - syncPrerenderStart;
    }

    public void startCardReuse() {
        if (cardReuseStart > 0) {
            return;
        }
        cardReuseStart = SystemClock.uptimeMillis();
    }

    public void endCardReuse() {
        if (cardReuseCost > 0) {
            return;
        }
        cardReuseCost = SystemClock.uptimeMillis() - cardReuseStart;
    }

    public void startLayout() {
        if (layoutStart > 0) {
            return;
        }
        layoutStart = SystemClock.uptimeMillis();
    }

    public void endLayout() {
        if (layoutCost > 0) {
            return;
        }
        layoutCost = SystemClock.uptimeMillis() - layoutStart;
    }

    /**
     * Lets callers check whether the first layout has already been timed.
     */
    public boolean hasLayoutCost() {
        return layoutCost > 0;
    }

    public boolean hasSetStateCost() {
        return setStateCost > 0;
    }

    public void startSetState() {
        if (setStateStart > 0) {
            return;
        }
        setStateStart = SystemClock.uptimeMillis();
    }

    // 记录setState的耗时，从on-page-create开始计算
    public void endSetState() {
        if (setStateCost > 0) {
            return;
        }
        setStateCost = SystemClock.uptimeMillis() - onPageCreateStart;
    }

    /**
     * Every call adds one, including repeated calls for the same update.
     */
    public void countSetState() {
        setStateCount++;
    }

    /**
     * The cost is measured by the caller and only formatted here; each call appends one line, and
     * duplicate ids are kept.
     */
    public void addCompareLog(String id, long cost) {
        if (compareLogs == null) {
            compareLogs = new ArrayList<>();
        }
        compareLogs.add("compare id:" + id + ", 耗时 " + cost + "ms");
    }

    public void markLayoutStart(String id) {
        if (layoutStartTimes == null) {
            layoutStartTimes = new HashMap<>();
        }
        layoutStartTimes.put(id, SystemClock.uptimeMillis());
    }

    public void addLayoutLog(String id) {
        // An id that was never passed to markLayoutStart is silently skipped. The stored start is
        // not removed, so calling this twice for one id adds two lines measured from the same
        // start.
        Long start = layoutStartTimes.get(id);
        if (start == null) {
            return;
        }

        if (layoutLogs == null) {
            layoutLogs = new ArrayList<>();
        }

        // The elapsed time is taken at the moment of this call; for example, a mark at 2000 and
        // this call at 2030 log 30 ms.
        layoutLogs.add("布局 id:" + id + ", 耗时 " + (SystemClock.uptimeMillis() - start) + "ms");
    }

    /**
     * Prints the header with the total time, then each first-render phase in a fixed order.
     * Per-unit layout lines follow the layout total, and the setState count comes last.
     */
    private void reportFirstRender() {
        MagexLogger.logWarn(TAG, "===================== " + pageName + " : 首次渲染总耗时 " + totalCost + " ms =====================");
        MagexLogger.logWarn(TAG, "MistP 包加载耗时 " + packageCost + " ms");
        MagexLogger.logWarn(TAG, "Index MistItem 加载耗时 " + indexCost + " ms");
        MagexLogger.logWarn(TAG, "on-page-create 事件耗时 " + onPageCreateCost + " ms");
        MagexLogger.logWarn(TAG, "构建虚拟节点耗时 " + buildVNodeCost + " ms");
        MagexLogger.logWarn(TAG, "虚拟节点转换 PageModel 耗时 " + pageModelCost + " ms");
        MagexLogger.logWarn(TAG, "渲染耗时 " + renderCost + " ms");
        MagexLogger.logWarn(TAG, "on-page-load 事件耗时 " + onPageLoadCost + " ms");
        MagexLogger.logWarn(TAG, "on-page-appear 事件耗时 " + onPageAppearCost + " ms");
        MagexLogger.logWarn(TAG, "布局完成耗时 " + layoutCost + " ms");
        // Only first-render layout lines recorded through addLayoutLog appear here; compare lines
        // are reserved for the setState report.
        if (layoutLogs != null) {
            for (String log : layoutLogs) {
                MagexLogger.logWarn(TAG, log);
            }
        }
        MagexLogger.logWarn(TAG, "setState 次数 " + setStateCount + " 次");
    }

    /**
     * Prints the phases of an incremental update, including the data diff and its per-id compare
     * lines. It leaves out the load, lifecycle event and setState count figures that the
     * first-render report shows.
     */
    private void reportSetState() {
        MagexLogger.logWarn(TAG, "===================== " + pageName + " : setState渲染总耗时 " + totalCost + " ms =====================");
        MagexLogger.logWarn(TAG, "构建虚拟节点耗时 " + buildVNodeCost + " ms");
        MagexLogger.logWarn(TAG, "虚拟节点转换 PageModel 耗时 " + pageModelCost + " ms");
        MagexLogger.logWarn(TAG, "前后数据比较耗时 " + dataDiffCost + " ms");
        if (compareLogs != null) {
            for (String log : compareLogs) {
                MagexLogger.logWarn(TAG, log);
            }
        }
        MagexLogger.logWarn(TAG, "同步预渲染差量 MistItem 耗时 " + syncPrerenderCost + " ms");
        MagexLogger.logWarn(TAG, "复用卡片计算耗时 " + cardReuseCost + " ms");
        MagexLogger.logWarn(TAG, "渲染耗时 " + renderCost + " ms");
        MagexLogger.logWarn(TAG, "布局完成耗时 " + layoutCost + " ms");
        if (layoutLogs != null) {
            for (String log : layoutLogs) {
                MagexLogger.logWarn(TAG, log);
            }
        }
    }


}
