/*
 * Records named timing measurements for one monitored page or container and builds a text report
 * from them. A measurement begins with start, which stamps the uptime clock under a name, and ends
 * with end, which computes cost as end time minus start time and appends the item to an ordered
 * list of finished items; endWithItem, endWithCost and addEndItem record finished items directly.
 * A single ReentrantLock guards the name-to-item map, the key list and the finished list, while
 * per-action totals sit in a concurrent map of AtomicLong counters that is touched without the
 * lock. logAsync schedules the report build through MistLogger, which walks finished items in
 * completion order, then counters and action totals, whereas toString walks every recorded key.
 * The remaining setters store page descriptors and return this so calls can be chained.
 */
package me.ele.android.lmagex.model;

import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

import me.ele.android.lmagex.utils.MistLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.Logger2;

/**
 * Monitor
 * 用于自动统计执行耗时
 */
public class Monitor2 {

    /**
     * Item-name constants: each display string is used directly as the map key, so constants with
     * equal text, such as TEMPLATE_LOAD_COST and TEMPLATE_LOAD_DURATION, address the same entry.
     */
    public static final String CREATE_CARD_VIEW_COST = "创建卡片 View 耗时";
    public static final String UPDATE_CARD_VIEW_COST = "更新卡片 View 耗时";
    public static final String CREATE_MIST_ITEM_COST = "创建 MistItem 耗时";
    public static final String CREATE_MIST_VIEW_COST = "创建 MistView 耗时";
    public static final String INIT_TOTAL_COST = "初始化总耗时";
    public static final String INIT_MIST_COST = "初始化 Mist 耗时";
    public static final String INIT_RESOURCE_MANAGER_COST = "初始化资源管理耗时";
    public static final String APP_START_TO_RENDER_COST = "App启动到渲染完成耗时";
    public static final String LAYOUT_COST = "布局完成耗时";
    public static final String CHILD_LAYOUT_COST = "子容器布局完成耗时";
    public static final String LAYOUT_CARD_COST = "布局卡片耗时";
    public static final String CHILD_LAYOUT_CARD_COST = "子容器布局卡片耗时";
    public static final String FIRST_SCREEN_NETWORK_COST = "容器首屏包含网络加载完成耗时";
    public static final String INIT_WITH_FIRST_RENDER_COST = "LMagexView初始化包含首次渲染总耗时";
    public static final String CONTAINER_START_TO_LAYOUT = "容器启动到布局完成";
    public static final String APM_VISIBLE_COST = "APM 可视状态耗时";
    public static final String APM_INTERACTIVE_COST = "APM 可交互状态耗时";
    public static final String CHILD_CONTAINER_PRE_RENDER_COST = "子容器预渲染耗时";
    public static final String TEMPLATE_FILE_LOAD_COST = "模版文件加载耗时";
    public static final String TEMPLATE_LOAD_COST = "模版加载耗时";
    /**
     * Tag for the warn logs written when an item starts or ends.
     */
    private static final String LOG_TAG = "MonitorDevLog";
    /********************* 数据接口调用 ************************/
    public static final String DATA_FETCH_COST = "数据获取总耗时";

    /********************* 页面配置初始化 ************************/
    public static final String PAGE_CONFIG_READ_COST = "页面配置读取耗时";
    public static final String PAGE_CONFIG_PARSE_COST = "页面配置解析JSON耗时";
    public static final String WAIT_FIRST_LOCATE_COST = "等待首次定位耗时";

    /********************* 页面初始化填充 ************************/
    public static final String CACHE_TASK_FETCH_COST = "缓存任务获取耗时";
    public static final String CACHE_DATA_FETCH_COST = "缓存数据获取耗时";
    public static final String DEFAULT_DATA_FETCH_COST = "默认数据获取耗时";

    /********************* 网络请求 *****************************/
    public static final String NETWORK_REQUEST_COST = "网络请求耗时";

    /********************* 后台数据特征 ************************/
    public static final String NETWORK_SERVER_COST = "网络请求服务端耗时";
    public static final String NETWORK_FIRST_BYTE_COST = "网络请求到端上首次接收数据耗时";
    public static final String NETWORK_RECEIVE_COST = "网络请求到端上数据接收完成耗时";
    public static final String NETWORK_LIBRARY_COST = "网络请求库总耗时";

    /********************* 后台数据解析 ************************/
    public static final String JSON_PARSE_COST = "数据解析JSON解析";
    public static final String CARD_HASH_ID_COST = "卡片数据hashId计算";
    public static final String TRANSFORM_DATA_PARSE_COST = "变形金刚数据解析";
    public static final String DATA_PARSE_COST = "数据解析耗时";

    /********************* 模版加载 ************************/
    public static final String SYNC_TEMPLATE_DOWNLOAD_COST = "同步模版下载耗时";
    public static final String TEMPLATE_PRECHECK_COST = "模版预检查耗时";
    public static final String TEMPLATE_LOAD_DURATION = "模版加载耗时";
    public static final String SINGLE_TEMPLATE_LOAD_COST = "单模版加载耗时";
    public static final String TEMPLATE_LOAD_PRERENDER_CONCURRENT_COST = "模版加载与预渲染并发总耗时";

    /********************* 卡片渲染 ************************/
    public static final String CARD_PREPROCESS_COST = "卡片数据预处理耗时";
    public static final String SINGLE_CARD_PREPROCESS_COST = "单卡片数据预处理耗时";
    public static final String PRE_RENDER_COST = "预渲染耗时";
    public static final String PRE_RENDER_CARD_COST = "预渲染卡片耗时";
    /**
     * Every recorded name in insertion order; start appends even when the name already exists, so
     * duplicates are possible and toString prints one line per occurrence.
     */
    private List<String> itemKeys = new ArrayList<>();
    /**
     * Latest item per name: a second start or any end variant under an existing name replaces the
     * earlier entry, so a later end closes the newest start.
     */
    private Map<String, MonitorItem> items = new ConcurrentHashMap<>();
    /**
     * Finished items in the order they finished (or at the head, for addEndItem with first set);
     * this list, not the map, drives the doLog report.
     */
    private List<MonitorItem> endItems = new ArrayList<>();
    /**
     * Guards itemKeys, items and endItems together so the three stay consistent across threads;
     * the list fields are plain ArrayLists and depend on it.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Accumulated cost per action name, read and written without the lock.
     */
    private Map<String, AtomicLong> actionCounts = new ConcurrentHashMap<>();
    private String bizType;
    private String bizId;
    private String sceneName = "UNKNOW";
    private String pageType = "UNKNOW";
    private String monitorName;
    private boolean enabled = false;
    private String templateId = "UNKNOW";

    private String traceId = null;

    private float density = 0;
    private float ratio = 0;
    private String pageId;
    private String extra = null;

    //标识是否是预加载
    private boolean preloaded = false;
    /**
     * Appended to the report as isTouched only when true.
     */
    private boolean touched = false;

    private MagexResponse.ResponseStats renderConfig;

    //apm状态
    private int apmStatus = 0;
    /**
     * Printed in the report only when greater than zero; same for loadTemplateCount.
     */
    private int preRenderCount = 0;
    private int loadTemplateCount = 0;
    private boolean enabledLog = true;
    /**
     * Set by the first logAsync call and not cleared anywhere in this class, so each instance
     * schedules its report at most once.
     */
    private boolean logScheduled = false;
    /**
     * -1 means unset; the report adds the distance from container start only when this is greater
     * than zero.
     */
    private long containerStartTime = -1;

    public Monitor2(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getMonitorName() {
        return monitorName;
    }

    /**
     * 设置容器启动事件
     */
    public void setContainerStartTime(long containerStartTime) {
        this.containerStartTime = containerStartTime;
    }

    /**
     * Opens a measurement; an empty or null name is ignored. The start time comes from
     * SystemClock.uptimeMillis, the same clock every end variant uses, so differences between them
     * are meaningful.
     */
    public void start(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        TraceUtil2.logDebug("Monitor#start");
        lock.lock();
        try {
            // Read inside the lock, so time spent waiting for the lock is excluded from the
            // measurement.
            long start = SystemClock.uptimeMillis();
            MonitorItem monitorItem = new MonitorItem();
            monitorItem.name = item;
            monitorItem.startTime = start;
            items.put(item, monitorItem);
            itemKeys.add(item);
            MistLogger.logWarn(LOG_TAG, "start " + item);
        } finally {
            lock.unlock();
            // Runs in finally so the trace buffer is flushed even if recording throws; start uses
            // the immediate flush, the end variants use flushLog.
            TraceUtil2.flushLogImmediate();
        }
    }

    public void end(String item) {
        if (TextUtils.isEmpty(item)) {
            return;
        }
        end(item, null);
    }

    /**
     * Closes the item most recently started under this name: for a start at uptime 1000 and an end
     * at 1250, cost becomes 250. With no matching start nothing is recorded; ending the same item
     * twice updates the same object and adds it to endItems again, so the report lists it twice
     * with the later cost.
     */
    public void end(String name, String extra) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        TraceUtil2.logInfo("Monitor#end1");
        lock.lock();
        try {
            MonitorItem item = items.get(name);
            if (item != null) {
                item.endTime = SystemClock.uptimeMillis();
                item.cost = item.endTime - item.startTime;
                item.extra = extra;
                // Records the thread that ended the item, not the one that started it.
                item.threadName = Thread.currentThread().getName();
                endItems.add(item);
                MistLogger.logWarn(LOG_TAG, "end " + name);
            }
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    public void endWithItem(String name, MonitorItem monitorItem) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        endWithItem(name, monitorItem, null);
    }

    /**
     * Measures from another item's start time to now and stores it as a new entry under name, e.g.
     * an item started at 1000 ended here at 1400 gives cost 400 under the new name. A null item or
     * empty name records nothing; the source item itself is left unchanged.
     */
    public void endWithItem(String name, MonitorItem monitorItem, String extra) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (monitorItem == null) {
            return;
        }
        TraceUtil2.logInfo("Monitor#end2");
        lock.lock();
        try {
            MonitorItem item = new MonitorItem();
            item.name = name;
            item.startTime = monitorItem.startTime;
            item.endTime = SystemClock.uptimeMillis();
            item.cost = item.endTime - monitorItem.startTime;
            item.extra = extra;
            item.threadName = Thread.currentThread().getName();
            items.put(name, item);
            itemKeys.add(name);
            endItems.add(item);
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    public void endWithCost(String name, long cost) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        endWithCost(name, cost, null);
    }

    /**
     * Records an externally measured cost as an already finished item. Negative costs are dropped,
     * zero is kept and reported; startTime stays 0 and endTime is the moment of this call, which
     * is what the distance-from-container-start figure uses.
     */
    public void endWithCost(String name, long cost, String extra) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (cost < 0) {
            return;
        }
        TraceUtil2.logInfo("Monitor#end3");
        lock.lock();
        try {
            MonitorItem item = new MonitorItem();
            item.name = name;
            item.endTime = SystemClock.uptimeMillis();
            item.cost = cost;
            item.extra = extra;
            item.threadName = Thread.currentThread().getName();
            items.put(name, item);
            itemKeys.add(name);
            endItems.add(item);
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    /**
     * Copies only name, endTime and cost from the given item; startTime and extra are not copied
     * and threadName is the caller's. With first set the copy goes to the head of endItems, so it
     * is reported before everything already finished.
     */
    public void addEndItem(MonitorItem item, boolean first) {
        if (item == null) {
            return;
        }
        TraceUtil2.logInfo("Monitor#addEndMonitorItem");
        lock.lock();
        try {
            MonitorItem monitorItem = new MonitorItem();
            monitorItem.name = item.name;
            monitorItem.endTime = item.endTime;
            monitorItem.cost = item.cost;
            monitorItem.threadName = Thread.currentThread().getName();
            items.put(item.name, monitorItem);
            itemKeys.add(item.name);

            if (first) {
                endItems.add(0, monitorItem);
            } else {
                endItems.add(monitorItem);
            }
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    /**
     * The first cost for an action seeds the counter; later calls add to it, e.g. 30 then 20 gives
     * 50.
     */
    public void addActionCost(String action, long cost) {
        AtomicLong value = actionCounts.get(action);
        if (value == null) {
            value = new AtomicLong(cost);
            actionCounts.put(action, value);
        } else {
            value.addAndGet(cost);
        }
    }

    /**
     * Returns 0 for an action never added.
     */
    public long getActionCost(String action) {
        AtomicLong value = actionCounts.get(action);
        return value != null ? value.get() : 0;
    }

    /**
     * Returns the stored object itself, so callers see later updates made by end.
     */
    public MonitorItem getMonitorItem(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        TraceUtil2.logInfo("Monitor#getMonitorItem");
        lock.lock();
        try {
            return items.get(name);
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    /**
     * Returns 0 for an empty name, an unknown name, an item that was started but not ended (cost
     * -1) or a recorded cost of 0.
     */
    public long getCost(String name) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        TraceUtil2.logInfo("Monitor#costTime");
        lock.lock();
        try {
            long cost = 0;
            MonitorItem item = items.get(name);
            if (item != null && item.cost > 0) {
                cost = item.cost;
            }
            return cost;
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    /**
     * Builds the report on MistLogger's scheduler rather than the calling thread; forceLog decides
     * whether the assembled report text is also written out in one block.
     */
    public void logAsync(boolean forceLog) {
        if (logScheduled) {
            return;
        }
        logScheduled = true;
        MistLogger.schedule(() -> {
            doLog(forceLog);
        });
    }

    /**
     * Holds the lock for the whole walk so endItems cannot change while being iterated. Per-entry
     * Logger2.verbose lines are written on every run; the combined builder text is only emitted
     * when forceLog is true.
     */
    private void doLog(boolean forceLog) {
        TraceUtil2.logInfo("Monitor#log");
        lock.lock();
        try {
            MistLogger.logWarn("Monitor", monitorName);
            Iterator<MonitorItem> iterator = endItems.iterator();
            StringBuilder builder = new StringBuilder(monitorName);
            Logger2.verbose("UIThreadTaskWatcher", monitorName);
            builder.append("\n");
            if (sceneName != null) {
                builder.append("场景名: ").append(sceneName);
                builder.append("\n");
                Logger2.verbose("UIThreadTaskWatcher", "场景名: " + sceneName);
            }
            while (iterator.hasNext()) {
                MonitorItem item = iterator.next();
                // Skips items still carrying the -1 unfinished marker, which can arrive through
                // addEndItem copying an unfinished item's cost.
                if (item.cost == -1) {
                    continue;
                }
                builder.append("======").append(item.name).append(": ").append(item.cost).append("  threadName: ").append(item.threadName);
                // Example: container start 900 and an item ending at 1250 prints a distance of
                // 350; an item recorded by endWithCost uses the time of that call as its end.
                if (containerStartTime > 0) {
                    builder.append("  距离容器启动时间: ").append(item.endTime - containerStartTime);
                }
                if (item.extra != null) {
                    builder.append("   ").append(item.extra);
                }
                Logger2.verbose("UIThreadTaskWatcher",
                        "threadName: " + item.threadName
                                + "  " + item.name + ": " + item.cost + "    " + (item.extra != null ? item.extra : "")
                                + ((containerStartTime > 0) ? ", 距离容器启动时间:" + (item.endTime - containerStartTime) : ""));

                builder.append("\n");
            }

            if (touched) {
                builder.append("isTouched").append(":").append(true);
                builder.append("\n");
                Logger2.verbose("UIThreadTaskWatcher", "isTouched" + ":" + true);
            }

            if (loadTemplateCount > 0) {
                builder.append("loadTemplateCount").append(":").append(loadTemplateCount);
                builder.append("\n");
                Logger2.verbose("UIThreadTaskWatcher", "loadTemplateCount" + ":" + loadTemplateCount);
            }

            if (preRenderCount > 0) {
                builder.append("preRenderCount").append(":").append(preRenderCount);
                builder.append("\n");
                Logger2.verbose("UIThreadTaskWatcher", "preRenderCount" + ":" + preRenderCount);
            }

            if (apmStatus != 0) {
                builder.append("apmStatus").append(":").append(apmStatus);
                builder.append("\n");
                Logger2.verbose("UIThreadTaskWatcher", "apmStatus" + ":" + apmStatus);
            }

            // Action totals come after item lines, in the concurrent map's iteration order, not in
            // the order they were added.
            Iterator<String> actionIterator = actionCounts.keySet().iterator();
            while (actionIterator.hasNext()) {
                String action = actionIterator.next();
                AtomicLong value = actionCounts.get(action);
                builder.append("======action:").append(action).append(": ").append(value.get());
                builder.append("\n");
                Logger2.verbose("UIThreadTaskWatcher", "action:" + action + ": " + value.get());
            }

            if (forceLog) {
                MistLogger.logInfo("Monitor", builder.toString());
            }
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    /**
     * Non-forced report: only the per-line verbose output appears, not the combined text.
     */
    public void log() {
        logAsync(false);
    }

    /**
     * Unlike doLog, walks itemKeys, so it includes every recorded name and prints only key, cost
     * and extra, without thread names or timing offsets.
     */
    @Override
    public String toString() {
        TraceUtil2.logInfo("Monitor#toString");
        lock.lock();
        try {
            StringBuilder builder = new StringBuilder(monitorName + "\n");
            Iterator<String> iterator = itemKeys.iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                MonitorItem item = items.get(key);
                // Started but never ended; left out of the text.
                if (item.cost == -1) {
                    continue;
                }
                builder.append("======").append(key).append(": ").append(item.cost);
                if (item.extra != null) {
                    builder.append("   ").append(item.extra);
                }
                builder.append("\n");
            }
            return builder.toString();
        } finally {
            lock.unlock();
            TraceUtil2.flushLog();
        }
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * Defaults to UNKNOW; doLog prints the scene line whenever this is non-null, so setting it to
     * null removes that line.
     */
    public Monitor2 setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public String getPageType() {
        return pageType;
    }

    public Monitor2 setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public Monitor2 setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Monitor2 setBizInfo(String bizType, String bizId) {
        this.bizType = bizType;
        this.bizId = bizId;
        return this;
    }

    public String getTemplateId() {
        return templateId;
    }

    public Monitor2 setTemplateId(String templateId) {
        this.templateId = templateId;
        return this;
    }

    public Monitor2 setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public String getTraceId() {
        return traceId;
    }

    public Monitor2 setExtra(String extra) {
        this.extra = extra;
        return this;
    }

    public String getExtra() {
        return extra;
    }

    public Monitor2 setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public float getRatio() {
        return ratio;
    }

    public Monitor2 setDensity(float density) {
        this.density = density;
        return this;
    }

    public float getDensity() {
        return density;
    }

    public Monitor2 setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public String getPageId() {
        return pageId;
    }

    public Monitor2 setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
        return this;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    public Monitor2 setTouched(boolean touched) {
        this.touched = touched;
        return this;
    }

    public boolean isTouched() {
        return touched;
    }

    public Monitor2 setRenderConfig(MagexResponse.ResponseStats renderConfig) {
        this.renderConfig = renderConfig;
        return this;
    }

    public MagexResponse.ResponseStats getRenderConfig() {
        return renderConfig;
    }

    /**
     * Any non-zero status is printed in the report.
     */
    public Monitor2 setApmStatus(int status) {
        this.apmStatus = status;
        return this;
    }

    public int getApmStatus() {
        return apmStatus;
    }

    public Monitor2 setPreRenderCount(int count) {
        this.preRenderCount = count;
        return this;
    }

    public int getPreRenderCount() {
        return preRenderCount;
    }

    public Monitor2 setLoadTemplateCount(int count) {
        this.loadTemplateCount = count;
        return this;
    }

    public int getLoadTemplateCount() {
        return loadTemplateCount;
    }

    public Monitor2 setEnabledLog(boolean enabledLog) {
        this.enabledLog = enabledLog;
        return this;
    }

    public boolean isEnabledLog() {
        return enabledLog;
    }

    public void addTag(String tagName, String tagValue) {

    }

    /**
     * One timing entry; times are SystemClock.uptimeMillis values and cost is in milliseconds.
     */
    public static class MonitorItem {
        public String name;
        public long startTime;
        public long endTime;
        /**
         * -1 marks an item that has been started but not ended; doLog, toString and getCost all
         * treat it as absent.
         */
        public long cost = -1;
        public String threadName;
        public String extra;
    }
}
