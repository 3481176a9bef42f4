/*
 * Records named timing spans for one monitored flow. start stamps an uptime start time under a
 * name; the end variants either close that span, build a finished item from a copied start time,
 * or store a cost the caller measured. Every item is kept in three places: a map keyed by name, a
 * list of names in call order, and a list of ended items. All three are changed under one
 * reentrant lock, while per-action duration counters are updated without it. scheduleLog hands
 * dumpLog to the logger once, and dumpLog writes the ended items plus scene, touch, count and
 * status fields; toString walks the ordered names instead, and the remaining fields are chainable
 * metadata setters.
 */
package me.ele.android.lmagex.model;

import android.os.SystemClock;
import android.os.Trace;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.android.lmagex.utils.TraceConfig;

public class PerformanceMonitor {
    private static final String logTag = "MonitorDevLog";
    /**
     * Label constants passed as item names to start and the end variants. The string value, not
     * the field, is the key in itemsByName, so dataStageTemplateLoadCost and templateLoadCost,
     * whose escaped values are identical, address the same map entry and the later call replaces
     * the earlier item.
     */
    public static final String createCardViewCost = "\u521b\u5efa\u5361\u7247 View \u8017\u65f6";
    public static final String updateCardViewCost = "\u66f4\u65b0\u5361\u7247 View \u8017\u65f6";
    public static final String createMistItemCost = "\u521b\u5efa MistItem \u8017\u65f6";
    public static final String createMistViewCost = "\u521b\u5efa MistView \u8017\u65f6";
    public static final String initTotalCost = "\u521d\u59cb\u5316\u603b\u8017\u65f6";
    public static final String initMistCost = "\u521d\u59cb\u5316 Mist \u8017\u65f6";
    public static final String initResourceManagerCost = "\u521d\u59cb\u5316\u8d44\u6e90\u7ba1\u7406\u8017\u65f6";
    public static final String appStartToRenderFinishCost = "App\u542f\u52a8\u5230\u6e32\u67d3\u5b8c\u6210\u8017\u65f6";
    public static final String layoutFinishCost = "\u5e03\u5c40\u5b8c\u6210\u8017\u65f6";
    public static final String childContainerLayoutFinishCost = "\u5b50\u5bb9\u5668\u5e03\u5c40\u5b8c\u6210\u8017\u65f6";
    public static final String layoutCardCost = "\u5e03\u5c40\u5361\u7247\u8017\u65f6";
    public static final String childContainerLayoutCardCost = "\u5b50\u5bb9\u5668\u5e03\u5c40\u5361\u7247\u8017\u65f6";
    public static final String containerCost = "\u5bb9\u5668\u8017\u65f6";
    public static final String containerStartCost = "\u5bb9\u5668\u542f\u52a8\u8017\u65f6";
    public static final String containerStartToLayoutFinish = "\u5bb9\u5668\u542f\u52a8\u5230\u5e03\u5c40\u5b8c\u6210";
    public static final String apmVisibleCost = "APM \u53ef\u89c6\u72b6\u6001\u8017\u65f6";
    public static final String apmInteractiveCost = "APM \u53ef\u4ea4\u4e92\u72b6\u6001\u8017\u65f6";
    public static final String childContainerPreRenderCost = "\u5b50\u5bb9\u5668\u9884\u6e32\u67d3\u8017\u65f6";
    public static final String templateFileLoadCost = "\u6a21\u7248\u6587\u4ef6\u52a0\u8f7d\u8017\u65f6";
    public static final String templateLoadCost = "\u6a21\u7248\u52a0\u8f7d\u8017\u65f6";


    /**
     * Second group of label constants, used as item names in the same way as the group above.
     */
    public static final String dataFetchTotalCost = "\u6570\u636e\u83b7\u53d6\u603b\u8017\u65f6";
    public static final String pageConfigReadCost = "\u9875\u9762\u914d\u7f6e\u8bfb\u53d6\u8017\u65f6";
    public static final String pageConfigParseJsonCost = "\u9875\u9762\u914d\u7f6e\u89e3\u6790JSON\u8017\u65f6";
    public static final String waitFirstLocationCost = "\u7b49\u5f85\u9996\u6b21\u5b9a\u4f4d\u8017\u65f6";
    public static final String cacheTaskFetchCost = "\u7f13\u5b58\u4efb\u52a1\u83b7\u53d6\u8017\u65f6";
    public static final String cacheDataFetchCost = "\u7f13\u5b58\u6570\u636e\u83b7\u53d6\u8017\u65f6";
    public static final String defaultDataFetchCost = "\u9ed8\u8ba4\u6570\u636e\u83b7\u53d6\u8017\u65f6";
    public static final String networkRequestCost = "\u7f51\u7edc\u8bf7\u6c42\u8017\u65f6";
    public static final String networkRequestServerCost = "\u7f51\u7edc\u8bf7\u6c42\u670d\u52a1\u7aef\u8017\u65f6";
    public static final String networkRequestFirstReceiveCost = "\u7f51\u7edc\u8bf7\u6c42\u5230\u7aef\u4e0a\u9996\u6b21\u63a5\u6536\u6570\u636e\u8017\u65f6";
    public static final String networkRequestReceiveFinishCost = "\u7f51\u7edc\u8bf7\u6c42\u5230\u7aef\u4e0a\u6570\u636e\u63a5\u6536\u5b8c\u6210\u8017\u65f6";
    public static final String networkLibraryTotalCost = "\u7f51\u7edc\u8bf7\u6c42\u5e93\u603b\u8017\u65f6";
    public static final String dataParseJson = "\u6570\u636e\u89e3\u6790JSON\u89e3\u6790";
    public static final String cardDataHashIdCalc = "\u5361\u7247\u6570\u636ehashId\u8ba1\u7b97";
    public static final String transformerDataParse = "\u53d8\u5f62\u91d1\u521a\u6570\u636e\u89e3\u6790";
    public static final String dataParseCost = "\u6570\u636e\u89e3\u6790\u8017\u65f6";
    public static final String syncTemplateDownloadCost = "\u540c\u6b65\u6a21\u7248\u4e0b\u8f7d\u8017\u65f6";
    public static final String templatePreCheckCost = "\u6a21\u7248\u9884\u68c0\u67e5\u8017\u65f6";
    public static final String dataStageTemplateLoadCost = "\u6a21\u7248\u52a0\u8f7d\u8017\u65f6";
    public static final String singleTemplateLoadCost = "\u5355\u6a21\u7248\u52a0\u8f7d\u8017\u65f6";
    public static final String templateLoadAndPreRenderTotalCost = "\u6a21\u7248\u52a0\u8f7d\u4e0e\u9884\u6e32\u67d3\u5e76\u53d1\u603b\u8017\u65f6";
    public static final String cardDataPreprocessCost = "\u5361\u7247\u6570\u636e\u9884\u5904\u7406\u8017\u65f6";
    public static final String singleCardDataPreprocessCost = "\u5355\u5361\u7247\u6570\u636e\u9884\u5904\u7406\u8017\u65f6";
    public static final String preRenderCost = "\u9884\u6e32\u67d3\u8017\u65f6";
    public static final String preRenderCardCost = "\u9884\u6e32\u67d3\u5361\u7247\u8017\u65f6";


    /**
     * Written as the first line of every dump and of toString, so separate monitors can be told
     * apart in the log.
     */
    private String monitorName;
    /**
     * Every name given to start, endWithItemDetail, endWithCostDetail or addEndItem, in call order
     * and with repeats kept. toString walks this list, so a name added twice prints twice, both
     * times showing the latest map item.
     */
    private List<String> orderedNames = new ArrayList<>();
    /**
     * Holds only the latest item per name, because each put replaces the previous item for that
     * key.
     */
    private Map<String, MonitorItem> itemsByName = new ConcurrentHashMap<>();

    /**
     * Items in the order they were ended; dumpLog prints from this list. It can hold the same
     * object twice when endWithDetail is called twice for one name.
     */
    private List<MonitorItem> endedItems = new ArrayList<>();
    /**
     * Guards orderedNames, itemsByName and endedItems together, since the two ArrayLists are not
     * thread-safe on their own and the three collections must change as one step.
     */
    private ReentrantLock lock = new ReentrantLock();


    /**
     * Running totals per action name, updated by addActionTime outside the lock.
     */
    private Map<String, AtomicLong> actionCounters = new ConcurrentHashMap<>();

    /**
     * Set by the first scheduleLog call; nothing in this class clears it, so each monitor dumps at
     * most once.
     */
    private boolean started;

    public PerformanceMonitor(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getMonitorName() {
        return monitorName;
    }

    /**
     * Starts a span by creating a new item, which replaces any earlier item with the same name and
     * appends the name to orderedNames again. Its costTime stays at -1 until an end call, so until
     * then toString skips it and getCostTime returns 0.
     */
    public void start(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Trace.beginSection("Monitor#start");
        try {
            lock.lock();
            // uptimeMillis does not advance during deep sleep, and the end methods read the same
            // clock, so end minus start is a consistent span length.
            long curTime = SystemClock.uptimeMillis();
            MonitorItem item = new MonitorItem();
            item.name = name;
            item.startTime = curTime;
            itemsByName.put(name, item);
            orderedNames.add(name);
            LMagexLogger.warn(logTag, "start " + name);
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    /**
     * Same as endWithDetail with no detail text.
     */
    public void end(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        endWithDetail(name, null);
    }

    /**
     * Closes a span opened by start: for example, a start at uptime 1000 and an end at 1250 give
     * costTime 250. An unknown name records nothing. A second call on the same name overwrites
     * endTime and cost on the same object and adds it to endedItems again, so the dump prints it
     * twice with the newer cost.
     */
    public void endWithDetail(String name, String detail) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Trace.beginSection("Monitor#end1");
        try {
            lock.lock();
            // The item is changed in place, so anyone holding it from getMonitorItem sees the new
            // end time and cost.
            MonitorItem item = itemsByName.get(name);
            if (item != null) {
                item.endTime = SystemClock.uptimeMillis();
                item.costTime = item.endTime - item.startTime;
                item.detail = detail;
                endedItems.add(item);
                LMagexLogger.warn(logTag, "end " + name);
            }
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    /**
     * Same as endWithItemDetail with no detail text.
     */
    public void endWithItem(String name, MonitorItem copyItem) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        endWithItemDetail(name, copyItem, null);
    }

    /**
     * Builds a new item under name that reuses copyItem's start time, so a span started elsewhere
     * (for example an item from getMonitorItem on another monitor) can be ended here. copyItem
     * itself is not modified. If copyItem was never started its startTime is 0, and the cost
     * becomes the current uptime.
     */
    public void endWithItemDetail(String name, MonitorItem copyItem, String detail) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (copyItem == null) {
            return;
        }
        Trace.beginSection("Monitor#end2");
        try {
            lock.lock();
            {
                MonitorItem item = new MonitorItem();
                item.name = name;
                item.startTime = copyItem.startTime;
                item.endTime = SystemClock.uptimeMillis();
                item.costTime = item.endTime - copyItem.startTime;
                item.detail = detail;
                // Replaces any item under this name and appends the name to both lists, even if a
                // start for it is still open.
                itemsByName.put(name, item);
                orderedNames.add(name);
                endedItems.add(item);
            }
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    /**
     * Same as endWithCostDetail with no detail text.
     */
    public void endWithCost(String name, long cost) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        endWithCostDetail(name, cost, null);
    }

    /**
     * Stores a cost the caller measured. startTime stays 0 and endTime is the current uptime, so
     * only costTime is meaningful.
     */
    public void endWithCostDetail(String name, long cost, String detail) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Negative costs are dropped, which keeps the -1 "not ended" marker from being stored by
        // this path; a cost of 0 is stored, but getCostTime reports it the same as a missing item.
        if (cost < 0) {
            return;
        }
        Trace.beginSection("Monitor#end3");
        try {
            lock.lock();
            {
                MonitorItem item = new MonitorItem();
                item.name = name;
                item.endTime = SystemClock.uptimeMillis();
                item.costTime = cost;
                item.detail = detail;
                itemsByName.put(name, item);
                orderedNames.add(name);
                endedItems.add(item);
            }
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    /**
     * Adds a copy of an already finished item, taking only name, endTime and costTime; startTime
     * and detail are not carried over. insertFirst puts the copy at the head of endedItems, so it
     * prints first in the dump. A null item.name makes ConcurrentHashMap.put throw
     * NullPointerException; the finally block still releases the lock.
     */
    public void addEndItem(MonitorItem item, boolean insertFirst) {
        if (item == null) {
            return;
        }
        Trace.beginSection("Monitor#addEndMonitorItem");
        try {
            lock.lock();
            {
                MonitorItem copy = new MonitorItem();
                copy.name = item.name;
                copy.endTime = item.endTime;
                copy.costTime = item.costTime;
                itemsByName.put(item.name, copy);
                orderedNames.add(item.name);
                if (insertFirst) {
                    // If the source item was never ended, its copied costTime of -1 makes both
                    // dumpLog and toString skip it.
                    endedItems.add(0, copy);
                } else {
                    endedItems.add(copy);
                }
            }
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    /**
     * The first call for an action seeds its counter with delta, and later calls add to it; for
     * example, deltas of 5 and 7 give 12. A null action makes the ConcurrentHashMap lookup throw
     * NullPointerException.
     */
    public void addActionTime(String action, long delta) {
        AtomicLong counter = actionCounters.get(action);
        if (counter == null) {
            counter = new AtomicLong(delta);
            actionCounters.put(action, counter);
        } else {
            counter.addAndGet(delta);
        }
    }

    /**
     * Actions never passed to addActionTime report 0.
     */
    public long getActionTime(String action) {
        AtomicLong counter = actionCounters.get(action);
        if (counter != null) {
            return counter.get();
        }
        return 0;
    }

    /**
     * Returns the stored item object itself, so changes made to its public fields show up in later
     * dumps. An item that was started but not ended is returned with costTime -1.
     */
    public MonitorItem getMonitorItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Trace.beginSection("Monitor#getMonitorItem");
        try {
            lock.lock();
            {
                return itemsByName.get(name);
            }
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    /**
     * Returns 0 for a missing name, for an item not yet ended (cost -1) and for a stored cost of
     * 0; only a positive cost comes back as is.
     */
    public long getCostTime(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Trace.beginSection("Monitor#costTime");
        try {
            lock.lock();
            {
                MonitorItem item = itemsByName.get(name);
                return item != null && item.costTime > 0 ? item.costTime : 0;
            }
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }

    // Posts the log dump once; later calls are ignored
    public void scheduleLog() {
        if (started) return;
        started = true;
        LMagexLogger.post(this::dumpLog);
    }

    /**
     * Builds one multi-line text block and logs it as a single warning, and also logs each line
     * separately at debug level only when TraceConfig.enableLogcat is on. It holds the lock
     * throughout, so writers wait until the dump finishes.
     */
    private void dumpLog() {
        Trace.beginSection("Monitor#log");
        try {
            lock.lock();
            LMagexLogger.warn("Monitor", monitorName);
            Iterator<MonitorItem> iterator = endedItems.iterator();
            StringBuilder logBuilder = new StringBuilder(monitorName);
            if (TraceConfig.enableLogcat) {
                LMagexLogger.debug("MonitorLog", monitorName);
            }
            logBuilder.append("\n");
            // sceneName defaults to the non-null "UNKNOW", so this line is left out only after
            // setSceneName(null).
            if (sceneName != null) {
                logBuilder.append("\u573a\u666f\u540d: ").append(sceneName).append("\n");
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", "\u573a\u666f\u540d: " + sceneName);
                }
            }
            while (iterator.hasNext()) {
                MonitorItem item = iterator.next();
                // Leaves out items whose costTime is still -1, such as copies from addEndItem of
                // items that were never ended.
                if (item.costTime == -1L) {
                    continue;
                }
                logBuilder.append("======").append(item.name).append(": ").append(item.costTime);
                if (item.detail != null) {
                    logBuilder.append("   ").append(item.detail);
                }
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", item.name + ": " + item.costTime + "    " + (item.detail != null ? item.detail : ""));
                }
                logBuilder.append("\n");
            }
            // Flags and counters are printed only when they differ from their defaults: touched
            // true, counts above 0, and apmStatus non-zero, which includes negative values.
            if (this.touched) {
                logBuilder.append("isTouched:true").append("\n");
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", "isTouched:true");
                }
            }
            if (loadTemplateCount > 0) {
                logBuilder.append("loadTemplateCount:").append(loadTemplateCount).append("\n");
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", "loadTemplateCount:" + loadTemplateCount);
                }
            }
            if (preRenderCount > 0) {
                logBuilder.append("preRenderCount:").append(preRenderCount).append("\n");
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", "preRenderCount:" + preRenderCount);
                }
            }
            if (apmStatus != 0) {
                logBuilder.append("apmStatus:").append(apmStatus).append("\n");
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", "apmStatus:" + apmStatus);
                }
            }

            // The counters are not guarded by the lock, so a counter updated during the dump may
            // show either value. ConcurrentHashMap iteration order is unspecified, so the action
            // lines have no fixed order.
            Set<String> keys = actionCounters.keySet();
            for (String key : keys) {
                AtomicLong counter = actionCounters.get(key);
                logBuilder.append("======action:").append(key).append(": ").append(counter.get()).append("\n");
                if (TraceConfig.enableLogcat) {
                    LMagexLogger.debug("MonitorLog", "action:" + key + ": " + counter.get());
                }
            }
            LMagexLogger.warn("Monitor", logBuilder.toString());
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }


    /**
     * Unlike dumpLog, this lists items by start or add order from orderedNames rather than by end
     * order. It shows names, costs and detail only, without scene, flags or action counters.
     */
    @Override
    public String toString() {
        Trace.beginSection("Monitor#toString");
        try {
            lock.lock();
            StringBuilder logBuilder = new StringBuilder(monitorName + "\n");
            for (String name : orderedNames) {
                // This lookup cannot return null, because every name in orderedNames was put into
                // the map in the same locked step and no method removes map entries.
                MonitorItem item = itemsByName.get(name);
                if (item.costTime == -1L) {
                    continue;
                }
                logBuilder.append("======").append(name).append(": ").append(item.costTime);
                if (item.detail != null) {
                    logBuilder.append("   ").append(item.detail);
                }
                logBuilder.append("\n");
            }
            return logBuilder.toString();
        } finally {
            lock.unlock();
            Trace.endSection();
        }
    }


    /**
     * Mutable record of one span; costTime -1 means it has not been ended yet, and both print
     * paths skip it.
     */
    public static class MonitorItem {
        public String name;
        public long startTime;
        public long endTime;
        public String detail;
        public long costTime = -1;
    }

    /**
     * Printed as the scene line in dumpLog; set to null to leave that line out.
     */
    private String sceneName = "UNKNOW";

    public String getSceneName() {
        return sceneName;
    }

    public PerformanceMonitor setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    private String pageType = "UNKNOW";

    public String getPageType() {
        return pageType;
    }

    public PerformanceMonitor setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    /**
     * Phase names kept only for callers to read back; neither print path uses them.
     */
    private String phaseStart;
    private String phaseEnd;
    /**
     * Stored only; no recording method here checks it.
     */
    private boolean ready = false;

    public String getPhaseStart() {
        return phaseStart;
    }

    public String getPhaseEnd() {
        return phaseEnd;
    }

    public PerformanceMonitor setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public boolean isReady() {
        return ready;
    }

    public PerformanceMonitor setPhase(String phaseStart, String phaseEnd) {
        this.phaseStart = phaseStart;
        this.phaseEnd = phaseEnd;
        return this;
    }

    /**
     * source, cacheKey and dataSource are stored and returned as given and do not appear in either
     * print output.
     */
    private String source = "UNKNOW";
    private String cacheKey = null;

    public String getSource() {
        return source;
    }

    public PerformanceMonitor setSource(String source) {
        this.source = source;
        return this;
    }

    public PerformanceMonitor setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    private String dataSource = null;

    public PerformanceMonitor setDataSource(String dataSource) {
        this.dataSource = dataSource;
        return this;
    }

    public String getDataSource() {
        return dataSource;
    }

    /**
     * layoutRatio and viewRatio are plain stored values, 0 until set, and are not printed by this
     * class.
     */
    private float layoutRatio = 0;

    public PerformanceMonitor setLayoutRatio(float ratio) {
        this.layoutRatio = ratio;
        return this;
    }

    public float getLayoutRatio() {
        return layoutRatio;
    }

    private float viewRatio = 0;

    public PerformanceMonitor setViewRatio(float ratio) {
        this.viewRatio = ratio;
        return this;
    }

    public float getViewRatio() {
        return viewRatio;
    }

    private String sourceTag;

    public PerformanceMonitor setSourceTag(String tag) {
        this.sourceTag = tag;
        return this;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    private boolean fromCache = false;

    public PerformanceMonitor setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public boolean isFromCache() {
        return fromCache;
    }


    /**
     * When true, dumpLog adds an isTouched:true line.
     */
    private boolean touched = false;

    public PerformanceMonitor setTouched(boolean touched) {
        this.touched = touched;
        return this;
    }

    public boolean isTouched() {
        return touched;
    }

    /**
     * Kept only for callers to read back; this class never reads its contents.
     */
    private MagexResponse.ResponseStats renderConfig;

    public PerformanceMonitor setRenderConfig(MagexResponse.ResponseStats configs) {
        this.renderConfig = configs;
        return this;
    }

    public MagexResponse.ResponseStats getRenderConfig() {
        return renderConfig;
    }

    /**
     * Printed by dumpLog only when non-zero.
     */
    private int apmStatus = 0;

    public PerformanceMonitor setApmStatus(int status) {
        this.apmStatus = status;
        return this;
    }

    public int getApmStatus() {
        return apmStatus;
    }

    /**
     * preRenderCount and loadTemplateCount are set as totals, not added to, and are printed only
     * when above 0.
     */
    private int preRenderCount = 0;

    public PerformanceMonitor setPreRenderCount(int count) {
        this.preRenderCount = count;
        return this;
    }

    public int getPreRenderCount() {
        return preRenderCount;
    }

    private int loadTemplateCount = 0;

    public PerformanceMonitor setLoadTemplateCount(int count) {
        this.loadTemplateCount = count;
        return this;
    }

    public int getLoadTemplateCount() {
        return loadTemplateCount;
    }

    /**
     * Stored only: start and every end variant record items whatever this flag is set to.
     */
    private boolean enabled = true;

    public PerformanceMonitor setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void report(String bizName, String flowName) {
    }
}
