/*
 * Collects named timing measurements for one monitored container and turns them into a report. A
 * timing enters either as a start/end pair matched by name through the tasks map (startTask, then
 * endTask or endTaskWithDetail), or as one finished entry from addMetricWithTag,
 * addDurationWithDetail or addRecordCopy. These methods update taskOrder, tasks and records
 * together under one ReentrantLock. tasks keeps only the newest record per name, while records
 * keeps every finished record in arrival order and drives buildAndLogDump; toString instead walks
 * taskOrder through tasks. The scene, business and status fields are chained setters, and some of
 * them are added to the dump.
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

import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

public class TaskMonitor {
    /**
     * Each constant is a plain string. When it is used as a taskName it becomes the key in tasks
     * and the label printed in both reports, so two constants with equal text share one entry.
     */
    public static final String CREATE_CARD_VIEW_TIME = "创建卡片 View 耗时";
    public static final String UPDATE_CARD_VIEW_TIME = "更新卡片 View 耗时";
    public static final String CREATE_MIST_ITEM_TIME = "创建 MistItem 耗时";
    public static final String CREATE_MIST_VIEW_TIME = "创建 MistView 耗时";
    public static final String INIT_TOTAL_TIME = "初始化总耗时";
    public static final String INIT_MIST_TIME = "初始化 Mist 耗时";
    public static final String INIT_RESOURCE_MANAGER_TIME = "初始化资源管理耗时";
    public static final String APP_START_TO_RENDER_TIME = "App启动到渲染完成耗时";
    public static final String LAYOUT_COMPLETE_TIME = "布局完成耗时";
    public static final String CHILD_CONTAINER_LAYOUT_COMPLETE_TIME = "子容器布局完成耗时";
    public static final String LAYOUT_CARD_TIME = "布局卡片耗时";
    public static final String CHILD_CONTAINER_LAYOUT_CARD_TIME = "子容器布局卡片耗时";
    public static final String CONTAINER_FIRST_SCREEN_WITH_NETWORK_TIME = "容器首屏包含网络加载完成耗时";
    public static final String LMAGEX_VIEW_INIT_WITH_FIRST_RENDER_TIME = "LMagexView初始化包含首次渲染总耗时";
    public static final String CONTAINER_START_TO_LAYOUT_COMPLETE = "容器启动到布局完成";
    public static final String APM_VISIBLE_TIME = "APM 可视状态耗时";
    public static final String APM_INTERACTIVE_TIME = "APM 可交互状态耗时";
    public static final String CHILD_CONTAINER_PRE_RENDER_TIME = "子容器预渲染耗时";
    public static final String TEMPLATE_FILE_LOAD_TIME = "模版文件加载耗时";
    public static final String TEMPLATE_LOAD_TIME = "模版加载耗时";
    public static final String SINGLE_TEMPLATE_LOAD_TIME = "单模版加载耗时";
    public static final String TEMPLATE_LOAD_AND_PRE_RENDER_TOTAL_TIME = "模版加载与预渲染并发总耗时";
    public static final String CARD_DATA_PREPROCESS_TIME = "卡片数据预处理耗时";
    public static final String SINGLE_CARD_DATA_PREPROCESS_TIME = "单卡片数据预处理耗时";
    public static final String PRE_RENDER_TIME = "预渲染耗时";
    public static final String PRE_RENDER_CARD_TIME = "预渲染卡片耗时";

    public static final String DATA_FETCH_TOTAL_TIME = "数据获取总耗时";
    public static final String PAGE_CONFIG_READ_TIME = "页面配置读取耗时";
    public static final String PAGE_CONFIG_PARSE_JSON_TIME = "页面配置解析JSON耗时";
    public static final String WAIT_FIRST_LOCATION_TIME = "等待首次定位耗时";
    public static final String CACHE_TASK_FETCH_TIME = "缓存任务获取耗时";
    public static final String CACHE_DATA_FETCH_TIME = "缓存数据获取耗时";
    public static final String DEFAULT_DATA_FETCH_TIME = "默认数据获取耗时";
    public static final String NETWORK_REQUEST_TIME = "网络请求耗时";
    public static final String NETWORK_REQUEST_SERVER_TIME = "网络请求服务端耗时";
    public static final String NETWORK_FIRST_RECEIVE_TIME = "网络请求到端上首次接收数据耗时";
    public static final String NETWORK_RECEIVE_COMPLETE_TIME = "网络请求到端上数据接收完成耗时";
    public static final String NETWORK_LIBRARY_TOTAL_TIME = "网络请求库总耗时";
    public static final String DATA_JSON_PARSE = "数据解析JSON解析";
    public static final String CARD_DATA_HASH_ID_COMPUTE = "卡片数据hashId计算";
    public static final String TRANSFORMER_DATA_PARSE = "变形金刚数据解析";
    public static final String DATA_PARSE_TIME = "数据解析耗时";
    public static final String SYNC_TEMPLATE_DOWNLOAD_TIME = "同步模版下载耗时";
    public static final String TEMPLATE_PRE_CHECK_TIME = "模版预检查耗时";
    /**
     * Holds the same text as TEMPLATE_LOAD_TIME, so both constants address one key in tasks, and a
     * later record under either name replaces the earlier one there.
     */
    public static final String TEMPLATE_LOAD_STAGE_TIME = "模版加载耗时";

    /**
     * Tag for the per-task start/end log lines; the dump logs under other tags.
     */
    private static final String LOG_TAG = "MonitorDevLog";
    private String name;
    /**
     * Names are appended on every start or add, duplicates included; only toString reads this
     * list.
     */
    private List<String> taskOrder = new ArrayList<>();
    /**
     * Newest record per task name: startTask and every add method overwrite the entry, and
     * endTaskWithDetail looks up the running record here.
     */
    private Map<String, TaskRecord> tasks = new ConcurrentHashMap<>();
    /**
     * Finished records in the order they finished, or were inserted at the head by addRecordCopy;
     * a plain ArrayList, so it is only touched while holding lock.
     */
    private List<TaskRecord> records = new ArrayList<>();
    /**
     * Held by every method that reads or writes taskOrder or records, so the three collections
     * change together and the dump sees a consistent snapshot.
     */
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Counters keyed by action name, updated without taking lock; the dump prints them after the
     * task lines.
     */
    private Map<String, AtomicLong> actionCounts = new ConcurrentHashMap<>();
    /**
     * Printed as the scene line of the dump whenever it is non-null, so setting it to null drops
     * that line.
     */
    private String sceneName = "UNKNOW";
    private String sceneType = "UNKNOW";
    private String bizName;
    private String bizVersion;

    private boolean loaded = false;

    private String renderType = "UNKNOW";

    private String extraInfo = null;
    private float priority = 0;
    private float progress = 0f;
    private String extraTag = null;

    private String pageName;

    private boolean firstScreen = false;

    private boolean touched = false;

    private ApiResponse.NetworkStats2 listener;
    private int apmStatus = 0;
    private int preRenderCount = 0;
    private int loadTemplateCount = 0;
    private boolean enabled = true;

    /**
     * Set by the first dumpAsync call and never cleared, so each instance schedules at most one
     * dump; later dumpAsync or dump calls return at once.
     */
    private boolean dumpScheduled = false;
    /**
     * Uptime in milliseconds, or -1 when unset; the dump prints each record's offset from it only
     * when it is above 0.
     */
    private long containerStartTime = -1;

    public boolean printToLog = false;

    public String getName2() {
        return this.name;
    }

    public TaskMonitor(String name) {
        this.name = name;
    }


    /**
     * The offset in the dump is endTime minus this value, and endTime comes from
     * SystemClock.uptimeMillis, so the caller must pass a time on that same clock.
     */
    public void setContainerStartTime(long time) {
        this.containerStartTime = time;
    }

    /**
     * Each call creates a fresh record whose duration stays -1 until ended, replacing any earlier
     * record of that name in tasks. An already finished earlier record stays in records, so
     * restarting a name keeps the old result in the dump. Empty or null names are ignored.
     */
    public void startTask(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        lock.lock();
        try {
            long time = SystemClock.uptimeMillis();
            TaskRecord record = new TaskRecord();
            record.taskName = taskName;
            record.startTime = time;
            tasks.put(taskName, record);
            taskOrder.add(taskName);
            MagexLogger.logWarn(LOG_TAG, "start " + taskName);
        } finally {
            lock.unlock();
        }
    }

    public void endTask(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        endTaskWithDetail(taskName, null);
    }

    /**
     * Completes the newest record for this name: for example, started at 100 and ended at 180
     * gives duration 80. A name that was never started is ignored. Ending the same record twice
     * adds the same object to records twice, and both entries then show the second end time.
     */
    public void endTaskWithDetail(String taskName, String detail) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        lock.lock();
        try {
            TaskRecord taskRecord = tasks.get(taskName);
            if (taskRecord != null) {
                taskRecord.endTime = SystemClock.uptimeMillis();
                taskRecord.duration = taskRecord.endTime - taskRecord.startTime;
                taskRecord.detail = detail;
                // The recorded thread is the one that ends the task, which may differ from the one
                // that started it.
                taskRecord.threadName = Thread.currentThread().getName();
                records.add(taskRecord);
                MagexLogger.logWarn(LOG_TAG, "end " + taskName);
            }
        } finally {
            lock.unlock();
        }
    }

    public void addMetric(String taskName, TaskRecord record) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        addMetricWithTag(taskName, record, null);
    }

    /**
     * Builds a new record that takes only startTime from the argument and ends now: for example, a
     * startTime of 500 and a current uptime of 740 give 240. The argument's own name and fields
     * are neither stored nor changed, and the result is stored under taskName and appended to
     * records.
     */
    public void addMetricWithTag(String taskName, TaskRecord taskRecord, String detail) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        if (taskRecord == null) {
            return;
        }
        lock.lock();
        try {
            TaskRecord record = new TaskRecord();
            record.taskName = taskName;
            record.startTime = taskRecord.startTime;
            record.endTime = SystemClock.uptimeMillis();
            record.duration = record.endTime - taskRecord.startTime;
            record.detail = detail;
            record.threadName = Thread.currentThread().getName();

            tasks.put(taskName, record);
            taskOrder.add(taskName);

            records.add(record);
        } finally {
            lock.unlock();
        }
    }

    public void addDuration(String taskName, long duration) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        addDurationWithDetail(taskName, duration, null);
    }

    /**
     * Stores an already measured duration ending now. Negative values are rejected but zero is
     * kept, and startTime is left at 0 because no start is known.
     */
    public void addDurationWithDetail(String taskName, long duration, String detail) {
        if (TextUtils.isEmpty(taskName)) {
            return;
        }
        if (duration < 0) {
            return;
        }
        lock.lock();
        try {
            TaskRecord record = new TaskRecord();
            record.taskName = taskName;
            record.endTime = SystemClock.uptimeMillis();
            record.duration = duration;
            record.detail = detail;
            record.threadName = Thread.currentThread().getName();
            tasks.put(taskName, record);
            taskOrder.add(taskName);
            records.add(record);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Copies only name, endTime and duration; startTime and detail are not carried over, and
     * threadName is the copying thread. With isFront the copy goes to the head of records and
     * prints first in the dump, but taskOrder is always appended, so toString order is unaffected.
     * taskRecord.taskName must be non-null because ConcurrentHashMap rejects null keys.
     */
    public void addRecordCopy(TaskRecord taskRecord, boolean isFront) {
        if (taskRecord == null) {
            return;
        }
        lock.lock();
        try {
            TaskRecord record = new TaskRecord();
            record.taskName = taskRecord.taskName;
            record.endTime = taskRecord.endTime;
            record.duration = taskRecord.duration;
            record.threadName = Thread.currentThread().getName();

            tasks.put(taskRecord.taskName, record);
            taskOrder.add(taskRecord.taskName);
            if (isFront) {
                records.add(0, record);
            } else {
                records.add(record);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * The first call stores value as the starting count and later calls add to it: adding 2 then 3
     * to one action gives 5. A null action throws, since ConcurrentHashMap rejects null keys.
     */
    public void addActionCount(String action, long value) {
        AtomicLong count = actionCounts.get(action);
        if (count == null) {
            AtomicLong value2 = new AtomicLong(value);
            actionCounts.put(action, value2);
        } else {
            count.addAndGet(value);
        }
    }

    /**
     * Actions never counted report 0.
     */
    public long getActionCount(String action) {
        AtomicLong tmp = actionCounts.get(action);
        if (tmp != null) {
            return tmp.get();
        }
        return 0;
    }

    /**
     * Returns the live record from tasks, not a copy, so it may still be running with duration -1
     * and later writes by endTaskWithDetail show through.
     */
    public TaskRecord getRecord(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return null;
        }
        lock.lock();
        try {
            return tasks.get(taskName);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns 0 alike for an unknown name, a running task (duration -1) and a zero duration, so
     * callers cannot tell these apart.
     */
    public long getTaskDuration(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return 0;
        }
        lock.lock();
        try {
            TaskRecord record = tasks.get(taskName);
            if (record != null && record.duration > 0) {
                return record.duration;
            }
            return 0;
        } finally {
            lock.unlock();
        }
    }

    /**
     * The flag is checked and set outside lock, and the report itself is built in the task handed
     * to MagexLogger.postTask.
     */
    public void dumpAsync(final boolean printLog) {
        if (dumpScheduled) {
            return;
        }
        dumpScheduled = true;
        MagexLogger.postTask(() -> buildAndLogDump(printLog));
    }

    /**
     * Holds lock for the whole build, so records, touched and the counters are read as one
     * snapshot. Each line goes to LogUtil2 separately, while the joined text goes to MagexLogger
     * only when printLog is true. TraceUtil2.flush runs in finally, even if building the report
     * throws.
     */
    private void buildAndLogDump(boolean printLog) {
        lock.lock();
        try {
            MagexLogger.logWarn("Monitor", name);
            Iterator<TaskRecord> iterator = records.iterator();
            StringBuilder sb = new StringBuilder(name);
            LogUtil2.info("UIThreadTaskWatcher", name);
            sb.append("\n");

            if (sceneName != null) {
                sb.append("场景名: ");
                sb.append(sceneName);
                sb.append("\n");

                LogUtil2.info("UIThreadTaskWatcher", "场景名: " + sceneName);
            }

            while (iterator.hasNext()) {
                TaskRecord taskRecord = iterator.next();
                // Skips records that never got a duration, such as copies of still-running records
                // added through addRecordCopy.
                if (taskRecord.duration == -1) {
                    continue;
                }
                sb.append("======");
                sb.append(taskRecord.taskName);
                sb.append(": ");
                sb.append(taskRecord.duration);

                sb.append("  ");
                sb.append("threadName: ");
                sb.append(taskRecord.threadName);

                // For example, a container start of 1000 and an endTime of 1350 print 350.
                if (containerStartTime > 0) {
                    sb.append("  ");
                    sb.append("距离容器启动时间: ");
                    sb.append((taskRecord.endTime - containerStartTime));
                }

                if (taskRecord.detail != null) {
                    sb.append("   ");
                    sb.append(taskRecord.detail);
                }

                LogUtil2.info("UIThreadTaskWatcher",
                        "threadName: " + taskRecord.threadName + "  " +
                                taskRecord.taskName + ": " + taskRecord.duration
                                + "    " + (taskRecord.detail != null ? taskRecord.detail : "")
                                + (containerStartTime > 0 ? ", 距离容器启动时间:" + (taskRecord.endTime - containerStartTime) : "")
                );

                sb.append("\n");
            }

            if (touched) {
                sb.append("isTouched:true");
                sb.append("\n");
                LogUtil2.info("UIThreadTaskWatcher", "isTouched:true");
            }

            // The count fields are printed only when they are above zero, and apmStatus only when
            // it is not zero, so values left at their defaults add no lines.
            if (loadTemplateCount > 0) {
                sb.append("loadTemplateCount:");
                sb.append(loadTemplateCount);
                sb.append("\n");
                LogUtil2.info("UIThreadTaskWatcher", "loadTemplateCount:" + loadTemplateCount);
            }
            if (preRenderCount > 0) {
                sb.append("preRenderCount:");
                sb.append(preRenderCount);
                sb.append("\n");
                LogUtil2.info("UIThreadTaskWatcher", "preRenderCount:" + preRenderCount);
            }

            if (apmStatus != 0) {
                sb.append("apmStatus:");
                sb.append(apmStatus);
                sb.append("\n");
                LogUtil2.info("UIThreadTaskWatcher", "apmStatus:" + apmStatus);
            }

            // Keys come out in ConcurrentHashMap iteration order, not in the order the actions
            // were first counted.
            for (String key : actionCounts.keySet()) {
                AtomicLong count = actionCounts.get(key);
                sb.append("======action:");
                sb.append(key);
                sb.append(": ");
                sb.append(count.get());
                sb.append("\n");
                LogUtil2.info("UIThreadTaskWatcher", "action:" + key + ": " + count.get());
            }

            if (printLog) {
                MagexLogger.logInfo("Monitor", sb.toString());
            }

        } finally {
            lock.unlock();
            TraceUtil2.flush();
        }
    }

    /**
     * Passes false, so only the per-line LogUtil2 output is written and the joined text is not
     * logged.
     */
    public void dump() {
        dumpAsync(false);
    }

    /**
     * Walks taskOrder, so a name recorded twice prints twice, both times with the newest record
     * from tasks; running tasks (duration -1) are skipped. Unlike the dump, it prints no thread
     * names, offsets, scene or counters.
     */
    @Override
    public String toString() {
        lock.lock();
        try {
            StringBuilder sb = new StringBuilder(name + "\n");
            Iterator<String> iterator = taskOrder.iterator();
            while (iterator.hasNext()) {
                String task = iterator.next();
                TaskRecord taskRecord = tasks.get(task);
                if (taskRecord.duration == -1) {
                    continue;
                }
                sb.append("======");
                sb.append(task);
                sb.append(": ");
                sb.append(taskRecord.duration);
                if (taskRecord.detail != null) {
                    sb.append("   ");
                    sb.append(taskRecord.detail);
                }
                sb.append("\n");
            }
            return sb.toString();
        } finally {
            lock.unlock();
        }
    }

    public String getSceneName() {
        return sceneName;
    }

    /**
     * Setters return this so calls can be chained on one monitor.
     */
    public TaskMonitor setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public String getSceneType() {
        return sceneType;
    }

    public TaskMonitor setSceneType(String sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public String getBizName() {
        return bizName;
    }

    public String getBizVersion() {
        return bizVersion;
    }

    public TaskMonitor setLoaded(boolean loaded) {
        this.loaded = loaded;
        return this;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Sets both business fields in one call; the dump does not print them.
     */
    public TaskMonitor setBizInfo(String bizName, String bizVersion) {
        this.bizName = bizName;
        this.bizVersion = bizVersion;
        return this;
    }

    public String getRenderType() {
        return renderType;
    }

    public TaskMonitor setRenderType(String renderType) {
        this.renderType = renderType;
        return this;
    }

    public TaskMonitor setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public TaskMonitor setExtraTag(String extraTag) {
        this.extraTag = extraTag;
        return this;
    }

    public String getExtraTag() {
        return extraTag;
    }

    public TaskMonitor setProgress(float progress) {
        this.progress = progress;
        return this;
    }

    public float getProgress() {
        return progress;
    }

    public TaskMonitor setPriority(float priority) {
        this.priority = priority;
        return this;
    }

    public float getPriority() {
        return priority;
    }

    public TaskMonitor setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public String getPageName() {
        return pageName;
    }

    public TaskMonitor setFirstScreen(boolean firstScreen) {
        this.firstScreen = firstScreen;
        return this;
    }

    public boolean isFirstScreen() {
        return firstScreen;
    }

    public TaskMonitor setTouched(boolean touched) {
        this.touched = touched;
        return this;
    }

    public boolean isTouched() {
        return touched;
    }

    public TaskMonitor setListener(ApiResponse.NetworkStats2 listener) {
        this.listener = listener;
        return this;
    }

    public ApiResponse.NetworkStats2 getListener() {
        return listener;
    }

    public TaskMonitor setApmStatus(int apmStatus) {
        this.apmStatus = apmStatus;
        return this;
    }

    public int getApmStatus() {
        return apmStatus;
    }

    public TaskMonitor setPreRenderCount(int preRenderCount) {
        this.preRenderCount = preRenderCount;
        return this;
    }

    public int getPreRenderCount() {
        return preRenderCount;
    }

    public TaskMonitor setLoadTemplateCount(int loadTemplateCount) {
        this.loadTemplateCount = loadTemplateCount;
        return this;
    }

    public int getLoadTemplateCount() {
        return loadTemplateCount;
    }

    public TaskMonitor setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addNote(String action, String note) {

    }

    /**
     * Mutable holder shared by reference: the same instance can sit in tasks and records at once,
     * so changing a field changes both views.
     */
    public static class TaskRecord {
        public String threadName;
        public String taskName;
        public long startTime;
        public long endTime;
        public long duration = -1;  // -1 until the task has ended
        public String detail;
    }
}
