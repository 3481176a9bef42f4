/*
 * Keeps one process-wide registry of download tasks, binds each incoming DownloadModel to a task,
 * and relays download events to registered callbacks on the main thread. startDownload first looks
 * for a live task in tasksByUrl, then takes one from taskPool, and otherwise creates a new
 * SimpleDownloadTask. releaseTask puts a task back in taskPool once the task agrees to release,
 * and a release that comes at least five minutes after the previous cleanup also trims long-idle
 * tasks from the pool. The filter_download_url_key setting, read again on every call, decides
 * whether tasks are keyed by the raw download URL or by a key from UrlKeyMapper, and each lookup
 * repeats that choice so it reaches the entry startDownload stored.
 */
package com.lorradex.download6;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdDownloadModel;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.callback.DownloadCallback;
import com.lorradex.config.FeatureSwitches;
import com.lorradex.settings4.DownloadSettings;
import com.lorradex.download10.DownloadTask2;
import com.lorradex.download10.SimpleDownloadTask;
import com.lorradex.download10.UrlKeyMapper;
import com.lorradex.download4.DownloadInfo;
import com.lorradex.download.error.BaseException;
import com.lorradex.downloadapi.DownloadController;
import com.lorradex.downloadapi.DownloadEventConfig;
import com.lorradex.downloadapi.DownloadModel;
import com.lorradex.downloadapi.DownloadStatusChangeListener;
import com.lorradex.listener.IDownloadButtonClickListener;
import com.lorradex.listener.OnItemClickListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@VersionInfo(version = {0, 1, 691, 91})
public class DownloadTaskManager {

    // Every method here first asks AndroidInstantRuntime whether this dispatcher handles the
    // method's id. If it does, the whole call, including any return value, goes to ipc$dispatch
    // and the body below is skipped.
    private static transient IpChange $ipChange;

    // 复用对象池，用于管理和复用下载任务，避免频繁创建和销毁对象
    public final List<DownloadTask2> taskPool = new CopyOnWriteArrayList<>();

    // Live tasks, keyed either by the download URL or by a UrlKeyMapper task key, depending on the
    // setting at insert time. A task stored while the setting is off sits under its URL, so only
    // URL lookups reach it later.
    public final Map<String, DownloadTask2> tasksByUrl = new ConcurrentHashMap<>();

    // Holds DownloadCallback objects either directly or wrapped in a SoftReference. The dispatch
    // loops iterate a copy-on-write snapshot, so a listener added during a dispatch is not seen
    // until the next pass.
    public final CopyOnWriteArrayList<Object> listeners = new CopyOnWriteArrayList<>(); // 线程安全

    // Wall-clock millis of the last pool cleanup. Starting at 0 makes the first cleanupIfDue call
    // run, because now minus 0 is far above the 300000 ms window.
    public long lastCleanupTime = 0;

    // volatile so that the double-checked locking in getInstance never hands out a partly built
    // instance to another thread.
    public static volatile DownloadTaskManager instance;

    // Bound to the main looper; every notify and dispatch method posts through it so that
    // listeners run on the main thread.
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadTaskManager() {}

    // Lazily creates the single manager with double-checked locking. The second null check inside
    // the lock stops two threads that both saw null from creating two instances.
    public static DownloadTaskManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201950")) {
            return (DownloadTaskManager) ipChange
                    .ipc$dispatch("201950", new Object[0]);
        }

        if (instance == null) {
            synchronized (DownloadTaskManager.class) {
                if (instance == null) {
                    instance = new DownloadTaskManager();
                }
            }
        }
        return instance;
    }

    // Binds a model and its status listener to a task: an existing live task is rebound, a pooled
    // task is reused, or a new one is created, in that order. A null model or an empty download
    // URL is ignored.
    public void startDownload(Context context, int count,
                              DownloadStatusChangeListener listener, DownloadModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201957")) {
            ipChange.ipc$dispatch("201957", new Object[]{this, context, new Integer(count), listener, model});
            return;
        }
        if (model == null || TextUtils.isEmpty(model.getDownloadUrl())) {
            return;
        }

        // 检查是否启用URL key过滤
        boolean useUrlKey = DownloadSettings.getDefault().optInt("filter_download_url_key", 0) == 1;
        // Computed even when the setting is off, but used only when it is on and the key is
        // non-empty. Example: with the setting at 1 and keyForUrl returning "k1", the lookup is
        // tasksByUrl.get("k1"); with the setting at 0 it is tasksByUrl.get(url).
        String taskKey = UrlKeyMapper.getInstance().keyForUrl(model.getDownloadUrl());

        DownloadTask2 task;
        // An empty key falls through to URL lookup here, which is why the later branches retry
        // with keyForModel before choosing how to store the task.
        if (useUrlKey && !TextUtils.isEmpty(taskKey)) {
            // 优先使用taskKey查找任务
            task = tasksByUrl.get(taskKey);
            
            // 如果是AdDownloadModel且taskKey为空，同步taskKey到model中
            if (model instanceof AdDownloadModel) {
                AdDownloadModel adModel = (AdDownloadModel) model;
                // The task key is copied into an AdDownloadModel only when the model has none, so
                // an existing key is never overwritten.
                if (TextUtils.isEmpty(adModel.getTaskKey())) {
                    adModel.setTaskKey(taskKey);                
                }
            }
        } else {
            // 不使用URL key，直接使用原始URL作为key
            task = tasksByUrl.get(model.getDownloadUrl());
        }

        // reuse if exists
        if (task != null) {
            // A task already registered for this key or URL is rebound to the caller's context,
            // listener and model and kept in place; no pool or map change happens.
            task.setContext(context).addStatusChangeListener(count, listener)
                    .setDownloadModel(model).bind();
            return;
        }

        // pick reusable task if available
        if (!taskPool.isEmpty()) {
            // The pool is used only when it is non-empty at this check. The reuse helpers check
            // again under their lock and create a task when the pool has meanwhile been drained.
            if (useUrlKey) {
                if (!TextUtils.isEmpty(taskKey)) {
                    reuseTaskWithKey(context, count, listener, model, taskKey);
                } else {
                    // 再次尝试获取key
                    String retryKey = UrlKeyMapper.getInstance().keyForModel(model);
                    // keyForModel is the second chance to get a key. Only when it is also empty is
                    // the task stored under its raw URL even though the setting is on.
                    if (!TextUtils.isEmpty(retryKey)) {
                        reuseTaskWithKey(context, count, listener, model, retryKey);
                        
                        // 如果是AdDownloadModel且taskKey为空，同步taskKey到model中
                        if (model instanceof AdDownloadModel) {
                            AdDownloadModel adModel = (AdDownloadModel) model;
                            if (TextUtils.isEmpty(adModel.getTaskKey())) {
                                adModel.setTaskKey(retryKey);
                            }
                        }
                    } else {
                        reuseTask(context, count, listener, model);
                    }
                }
            } else {
                reuseTask(context, count, listener, model);
            }
            return;
        }

        // create new task
        if (useUrlKey) {
            // Reached only when no live task matched and the pool was empty. The key choice
            // mirrors the reuse branch above, so a new task is stored under the same kind of key a
            // later lookup will compute.
            if (!TextUtils.isEmpty(taskKey)) {
                createTaskWithKey(context, count, listener, model, taskKey);
            } else {
                // 再次尝试获取key
                String retryKey = UrlKeyMapper.getInstance().keyForModel(model);
                if (!TextUtils.isEmpty(retryKey)) {
                    createTaskWithKey(context, count, listener, model, retryKey);
                    
                    // 如果是AdDownloadModel且taskKey为空，同步taskKey到model中
                    if (model instanceof AdDownloadModel) {
                        AdDownloadModel adModel = (AdDownloadModel) model;
                        if (TextUtils.isEmpty(adModel.getTaskKey())) {
                            adModel.setTaskKey(retryKey);
                        }
                    }
                } else {
                    createTask(context, count, listener, model);
                }
            }
        } else {
            createTask(context, count, listener, model);
        }
    }

    // Returns the live task for a URL only when it is a SimpleDownloadTask. Any other
    // DownloadTask2, an empty map or an empty URL gives null.
    public SimpleDownloadTask findTask(String downloadUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201985")) {
            return (SimpleDownloadTask) ipChange
                    .ipc$dispatch("201985", new Object[]{this, downloadUrl});
        }

        if (tasksByUrl == null || tasksByUrl.size() == 0) {
            return null;
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }

        // 检查是否启用URL key过滤
        boolean useUrlKey = DownloadSettings.getDefault().optInt("filter_download_url_key", 0) == 1;

        DownloadTask2 task;
        // Uses the same key rule as startDownload, so the lookup reaches the entry stored for this
        // URL while the setting has not changed.
        if (useUrlKey) {
            // 通过URL获取key进行查找
            String taskKey = UrlKeyMapper.getInstance().keyForUrl(downloadUrl);
            task = tasksByUrl.get(taskKey);
        } else {
            // 直接通过原始URL查找
            task = tasksByUrl.get(downloadUrl);
        }

        if (task instanceof SimpleDownloadTask) {
            return (SimpleDownloadTask) task;
        }

        return null;
    }

    // synchronized so the size check and remove(0) act as one step on this manager: two callers
    // cannot both see one pooled task and take it twice. The oldest pooled task, at index 0, is
    // handed out first.
    private synchronized void reuseTask(Context context,
                                        int count, DownloadStatusChangeListener listener, DownloadModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201900")) {
            ipChange.ipc$dispatch("201900", new Object[]{this, context, new Integer(count), listener, model});
            return;
        }
        // 检查可用任务数量
        if (taskPool.size() > 0) {
            // 复用可用的任务
            DownloadTask2 task = taskPool.remove(0);
            task.setContext(context).addStatusChangeListener(count, listener).setDownloadModel(model)
                    .bind();
            // A task reused through this path is always stored under its raw URL, whatever the
            // setting is.
            tasksByUrl.put(model.getDownloadUrl(), task);
        } else {
            // 创建新的任务
            createTask(context, count, listener, model);
        }
    }

    // Same as reuseTask, but the task carries the key and is stored under it. The key-to-URL
    // pairing is recorded in UrlKeyMapper, and releaseTask removes it with removeKey when the task
    // goes back to the pool.
    private synchronized void reuseTaskWithKey(Context context,
                                               int count, DownloadStatusChangeListener listener, DownloadModel model, String taskKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201997")) {
            ipChange.ipc$dispatch("201997", new Object[]{this, context, new Integer(count), listener, model, taskKey});
            return;
        }
        // 检查可用任务数量
        if (taskPool.size() > 0) {
            // 复用可用的任务
            DownloadTask2 task = taskPool.remove(0);
            task.setContext(context).addStatusChangeListener(count, listener).setDownloadModel(model)
                    .setTaskKey(taskKey).bind();
            tasksByUrl.put(taskKey, task);
            UrlKeyMapper.getInstance().bindKey(taskKey, model.getDownloadUrl());
        } else {
            // 创建新的任务
            createTaskWithKey(context, count, listener, model, taskKey);
        }
    }

    // Always stores the new task under the raw download URL. A second call for the same URL
    // replaces the map entry with the new task.
    private void createTask(Context context,
                            int count, DownloadStatusChangeListener listener, DownloadModel model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201934")) {
            ipChange.ipc$dispatch("201934", new Object[]{this, context, new Integer(count), listener, model});
            return;
        }
        if (model == null) {
            return;
        }
        // New tasks are always SimpleDownloadTask, which is the only type findTask returns.
        DownloadTask2 newTask = new SimpleDownloadTask();
        newTask.setContext(context).addStatusChangeListener(count, listener)
                .setDownloadModel(model).bind();
        tasksByUrl.put(model.getDownloadUrl(), newTask);
    }

    // Keyed counterpart of createTask: the task gets the key, is stored under it, and the key is
    // bound to the model's URL in UrlKeyMapper.
    private void createTaskWithKey(Context context,
                                   int count, DownloadStatusChangeListener listener, DownloadModel model, String taskKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201912")) {
            ipChange.ipc$dispatch("201912", new Object[]{this, context, new Integer(count), listener, model, taskKey});
            return;
        }
        if (model == null) {
            return;
        }
        DownloadTask2 newTask = new SimpleDownloadTask();
        newTask.setContext(context).addStatusChangeListener(count, listener)
                .setDownloadModel(model).setTaskKey(taskKey).bind();
        tasksByUrl.put(taskKey, newTask);
        UrlKeyMapper.getInstance().bindKey(taskKey, model.getDownloadUrl());
    }

    // Asks the task for the URL to release for the given changedWhat. The task leaves the live map
    // and joins taskPool only when tryRelease returns true; otherwise it stays registered and
    // unchanged.
    public void releaseTask(String downloadUrl, int changedWhat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202017")) {
            ipChange.ipc$dispatch("202017", new Object[]{this, downloadUrl, new Integer(changedWhat)});
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // 检查是否启用URL key过滤
        boolean useUrlKey = DownloadSettings.getDefault().optInt("filter_download_url_key", 0) == 1;

        DownloadTask2 task;
        String taskKey = UrlKeyMapper.getInstance().keyForUrl(downloadUrl);
        // A task can only be found here if it was stored under the same kind of key this
        // expression picks now. A URL-keyed task looked up while the setting is on and a key
        // exists is missed, and the method returns early.
        if (useUrlKey && !TextUtils.isEmpty(taskKey)) {
            // 优先使用taskKey查找任务
            task = tasksByUrl.get(taskKey);
        } else {
            // 不使用URL key，直接使用原始URL作为key
            task = tasksByUrl.get(downloadUrl);
        }

        if (task == null) {
            return;
        }

        // 尝试释放任务，成功则放回复用池
        boolean isReleased = task.tryRelease(changedWhat);
        if (isReleased) {
            // The task is added to the pool before its map entry is removed, so during that gap
            // the same object is both pooled and live.
            taskPool.add(task);
            // Removal undoes whatever startDownload stored: the key entry plus its UrlKeyMapper
            // binding, or just the URL entry.
            if (useUrlKey && !TextUtils.isEmpty(taskKey)) {
                tasksByUrl.remove(taskKey);
                UrlKeyMapper.getInstance().removeKey(taskKey);
            } else {
                tasksByUrl.remove(downloadUrl);
            }
        }

        // Runs after every release attempt that found a task, whether or not tryRelease succeeded.
        // An unknown URL returns earlier and triggers no cleanup.
        cleanupIfDue();
    }

    // Passes the flag to the live task for this URL, using the same key rule as the other lookups.
    // It does nothing when no task is registered.
    public void setTaskFlag(String downloadUrl, boolean flag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202027")) {
            ipChange.ipc$dispatch("202027", new Object[]{this, downloadUrl, new Boolean(flag)});
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // 检查是否启用URL key过滤
        boolean useUrlKey = DownloadSettings.getDefault().optInt("filter_download_url_key", 0) == 1;

        DownloadTask2 task;
        String taskKey = UrlKeyMapper.getInstance().keyForUrl(downloadUrl);
        if (useUrlKey && !TextUtils.isEmpty(taskKey)) {
            // 优先使用taskKey查找任务
            task = tasksByUrl.get(taskKey);
        } else {
            // 不使用URL key，直接使用原始URL作为key
            task = tasksByUrl.get(downloadUrl);
        }

        if (task == null) {
            return;
        }

        task.setFlag(flag);
    }

    public void updateTask(String downloadUrl, long totalSize,
                           int fileStatus, DownloadEventConfig config, DownloadController controller) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202042")) {
            ipChange.ipc$dispatch("202042", new Object[]{this, downloadUrl, new Long(totalSize), new Integer(fileStatus), config, controller});
            return;
        }
        // Shorter overloads delegate here, passing null for the listeners they don't take.
        updateTask(downloadUrl, totalSize, fileStatus, config, controller, null, null);
    }

    public void updateTask(String downloadUrl, long totalSize,
                           int fileStatus, DownloadEventConfig config, DownloadController controller, IDownloadButtonClickListener downloadButtonClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202052")) {
            ipChange.ipc$dispatch("202052", new Object[]{this, downloadUrl, new Long(totalSize), new Integer(fileStatus), config, controller, downloadButtonClickListener});
            return;
        }
        updateTask(downloadUrl, totalSize, fileStatus, config, controller, null, downloadButtonClickListener);
    }

    // Updates a live task's size, configuration, controller and click listeners, then applies
    // fileStatus last in the chain. Null listeners are passed through to the task as given.
    public void updateTask(String downloadUrl, long totalSize,
                           int fileStatus, DownloadEventConfig config, DownloadController controller, OnItemClickListener onItemClickListener, IDownloadButtonClickListener downloadButtonClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202066")) {
            ipChange.ipc$dispatch("202066", new Object[]{this, downloadUrl, new Long(totalSize), new Integer(fileStatus), config, controller, onItemClickListener, downloadButtonClickListener});
            return;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }

        // 检查是否启用URL key过滤
        boolean useUrlKey = DownloadSettings.getDefault().optInt("filter_download_url_key", 0) == 1;

        DownloadTask2 task;
        String taskKey = UrlKeyMapper.getInstance().keyForUrl(downloadUrl);
        if (useUrlKey && !TextUtils.isEmpty(taskKey)) {
            // 优先使用taskKey查找任务
            task = tasksByUrl.get(taskKey);
        } else {
            // 不使用URL key，直接使用原始URL作为key
            task = tasksByUrl.get(downloadUrl);
        }

        // Updates for a URL with no live task, for example one already released to the pool, are
        // dropped.
        if (task == null) {
            return;
        }

        task.setTotalSize(totalSize)
                .setEventConfig(config)
                .setController(controller)
                .setItemClickListener(onItemClickListener)
                .setButtonClickListener(downloadButtonClickListener)
                .applyStatus(fileStatus);
    }

    // Registers a download callback; null is ignored. The same listener can be added more than
    // once and will then be called once per entry.
    public void addListener(DownloadCallback listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202084")) {
            ipChange.ipc$dispatch("202084", new Object[]{this, listener});
            return;
        }
        if (listener != null) {
            // With this switch on, the callback is held through a SoftReference, so the garbage
            // collector may clear it under memory pressure. A cleared reference returns null from
            // get() and is skipped by the dispatch loops.
            if (FeatureSwitches.getInstance().getBoolean("fix_listener_oom", false)) {

                listeners.add(new SoftReference<>(listener));
            } else {
                listeners.add(listener);
            }
        }
    }

    // Throttles pool trimming to once per 5 * 60 * 1000 = 300000 ms. Example: with a cleanup at
    // t=1000000, a release at t=1200000 skips it (200000 < 300000), and one at t=1300000 runs it.
    private void cleanupIfDue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201944")) {
            ipChange.ipc$dispatch("201944", new Object[]{this});
            return;
        }
        long now = System.currentTimeMillis();
        // 每 5 分钟执行一次清理
        if (now - lastCleanupTime < 5 * 60 * 1000) {
            // lastCleanupTime is updated only when a cleanup actually runs, so the 300000 ms
            // window counts from the last real cleanup.
            return;
        }
        lastCleanupTime = now;
        // An empty pool skips the scan, but the timestamp has already moved forward, so the next
        // chance comes a full window later.
        if (!taskPool.isEmpty()) {
            recycleStaleTasks();
        }
    }

    // Drops pooled tasks that are inactive and were released more than 300000 ms ago. Each such
    // task is recycled before it leaves the pool.
    private void recycleStaleTasks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201893")) {
            ipChange.ipc$dispatch("201893", new Object[]{this});
            return;
        }
        long now = System.currentTimeMillis();
        // Stale tasks are collected first and removed in one removeAll call, so the pool list is
        // rewritten once instead of once per task.
        List<DownloadTask2> stale = new ArrayList<>();
        // The loop walks a snapshot of the copy-on-write pool, so a task added by a concurrent
        // release during the scan is not examined until the next cleanup.
        for (DownloadTask2 task : taskPool) {
            // 回收空闲超过 5 分钟的任务
            if (!task.isActive() && (now - task.getLastReleaseTime()) > (5 * 60 * 1000)) {
                // Example: a task released at t=0 and checked at t=300001 is idle for 300001 ms,
                // just over the limit, and is recycled if isActive() is false. Checked at exactly
                // t=300000, it is kept.
                task.recycle();
                stale.add(task);
            }
        }
        if (!stale.isEmpty()) {
            taskPool.removeAll(stale);
        }
    }

    // The listener pass is posted to the main thread, so it runs after this method returns,
    // whatever thread called it.
    public void notifyModelListeners(DownloadModel model, @Nullable DownloadController controller, @Nullable DownloadEventConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202096")) {
            ipChange.ipc$dispatch("202096", new Object[]{this, model, controller, config});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "202181")) {
                    ipChange.ipc$dispatch("202181", new Object[]{this});
                    return;
                }
                for (Object obj : listeners) {
                    if (obj instanceof DownloadCallback) {
                    } else if (obj instanceof SoftReference) {
                        SoftReference softRef = (SoftReference) obj;
                        if (softRef.get() instanceof DownloadCallback) {
                            softRef.get();
                        }
                    }
                }
            }
        });
    }

    // Posted to the main thread through mainHandler like the other notify methods, so it never
    // blocks the calling thread.
    public void notifyFailed(DownloadInfo downloadInfo, BaseException e, String reason) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202109")) {
            ipChange.ipc$dispatch("202109", new Object[]{this, downloadInfo, e, reason});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201728")) {
                    ipChange.ipc$dispatch("201728", new Object[]{this});
                    return;
                }
                for (Object obj : listeners) {
                    if (obj instanceof DownloadCallback) {
                    } else if (obj instanceof SoftReference) {
                        SoftReference softRef = (SoftReference) obj;
                        if (softRef.get() instanceof DownloadCallback) {
                            softRef.get();
                        }
                    }

                }
            }
        });
    }

    // Posts its listener pass to the main looper, so it is ordered after any messages already
    // queued there.
    public void notifyStatusChanged(DownloadInfo info, String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202117")) {
            ipChange.ipc$dispatch("202117", new Object[]{this, info, action});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201769")) {
                    ipChange.ipc$dispatch("201769", new Object[]{this});
                    return;
                }
                for (Object obj : listeners) {
                    if (obj instanceof DownloadCallback) {
                    } else if (obj instanceof SoftReference) {
                        SoftReference softRef = (SoftReference) obj;
                        if (softRef.get() instanceof DownloadCallback) {
                            softRef.get();
                        }
                    }
                }
            }
        });
    }

    // Delivers onDownloadEvent(info, action) to every registered callback on the main thread.
    // Directly held callbacks and live soft-referenced ones are treated the same way.
    public void dispatchDownloadEvent(DownloadInfo info, String action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201920")) {
            ipChange.ipc$dispatch("201920", new Object[]{this, info, action});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201820")) {
                    ipChange.ipc$dispatch("201820", new Object[]{this});
                    return;
                }
                for (Object obj : listeners) {
                    if (obj instanceof DownloadCallback) {
                        ((DownloadCallback) obj).onDownloadEvent(info, action);
                    } else if (obj instanceof SoftReference) {
                        // A soft reference whose target is gone yields null, which fails the
                        // instanceof test, so that entry is skipped without error.
                        SoftReference softRef = (SoftReference) obj;
                        // get() is called twice, once for the test and once for the call. The
                        // referent could in principle be cleared between the two calls.
                        if (softRef.get() instanceof DownloadCallback) {
                            ((DownloadCallback) softRef.get()).onDownloadEvent(info, action);
                        }
                    }
                }
            }
        });
    }

    // Posts its listener pass through mainHandler, the same main-looper handler the other notify
    // methods use.
    public void notifyInfoChanged(DownloadInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "202129")) {
            ipChange.ipc$dispatch("202129", new Object[]{this, info});
            return;
        }
        mainHandler.post(new Runnable() {
            private static transient IpChange $ipChange;
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "201853")) {
                    ipChange.ipc$dispatch("201853", new Object[]{this});
                    return;
                }
                for (Object obj : listeners) {
                    if (obj instanceof DownloadCallback) {
                    } else if (obj instanceof SoftReference) {
                        SoftReference softRef = (SoftReference) obj;
                        if (softRef.get() instanceof DownloadCallback) {
                            softRef.get();
                        }
                    }
                }
            }
        });

    }

    // Exposes the main-looper handler so that callers can post work that runs in order with the
    // notifications queued here.
    public Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "201927")) {
            return (Handler) ipChange
                    .ipc$dispatch("201927", new Object[]{this});
        }
        return mainHandler;
    }
}
