/*
 * Stand-in for the downloader SDK's Downloader: splits a request into its files and hands them to
 * the task manager in Configuration (the stand-in's own when the program sets none), then tells
 * the request's listener of each file and of the whole. What a file's source can be is told in
 * DefaultDownloader2: local sources are read, remote ones fail with no network.
 */
package com.taobao.downloader;

import android.content.Context;

import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.adpater.impl.DefaultTaskManager;
import com.taobao.downloader.download.IListener;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {

    public static final int ERROR_IO = -1;
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_MD5 = -3;
    public static final int ERROR_SIZE = -4;
    public static final int ERROR_PARAM = -5;
    public static final int ERROR_CANCELED = -6;
    public static final int ERROR_PAUSED = -7;

    private static final Downloader INSTANCE = new Downloader();
    private static final TaskManager DEFAULT_TASK_MANAGER = new DefaultTaskManager();

    private final AtomicInteger ids = new AtomicInteger();
    private final Map<Integer, Request> requests = new ConcurrentHashMap<>();

    public static void init(Context context) {
        if (context != null) {
            Context app = context.getApplicationContext();
            Configuration.sContext = app != null ? app : context;
        }
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    /** The folder for downloads that a caller keeps no other place for. */
    public static File getCacheDirectory(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "downloader");
        dir.mkdirs();
        return dir;
    }

    private static TaskManager taskManager() {
        return Configuration.taskManager != null ? Configuration.taskManager : DEFAULT_TASK_MANAGER;
    }

    /** Starts the request; its id, or -1 when it names no file or no folder. */
    public int download(DownloadRequest request, DownloadListener listener) {
        if (request == null || request.downloadList == null || request.downloadList.isEmpty()
                || request.downloadParam == null || request.downloadParam.fileStorePath == null) {
            if (listener != null) {
                String url = request != null && request.downloadList != null && !request.downloadList.isEmpty()
                        ? request.downloadList.get(0).url : null;
                listener.onDownloadError(url, ERROR_PARAM, "no file or no fileStorePath");
                listener.onFinish(false);
            }
            return -1;
        }
        int id = ids.incrementAndGet();
        List<SingleTask> tasks = new ArrayList<>();
        for (Item item : request.downloadList) {
            tasks.add(new SingleTask(item, request.downloadParam));
        }
        Request running = new Request(id, request, tasks, listener);
        requests.put(id, running);
        running.start(tasks);
        return id;
    }

    public void cancel(int taskId) {
        Request request = requests.remove(taskId);
        if (request != null) {
            request.canceled = true;
            taskManager().modifyTask(taskId, TaskManager.ACTION_CANCEL);
        }
    }

    public void suspend(int taskId) {
        if (requests.containsKey(taskId)) {
            taskManager().modifyTask(taskId, TaskManager.ACTION_PAUSE);
        }
    }

    /** Starts again the files of a suspended request that have not ended. */
    public void resume(int taskId) {
        Request request = requests.get(taskId);
        if (request != null) {
            List<SingleTask> rest = request.takePaused();
            if (!rest.isEmpty()) {
                request.start(rest);
            }
        }
    }

    private final class Request implements IListener {

        final int id;
        final DownloadRequest request;
        final List<SingleTask> tasks;
        final DownloadListener listener;
        final List<SingleTask> paused = new ArrayList<>();
        final Map<SingleTask, Long> progress = new ConcurrentHashMap<>();
        int ended;
        boolean allSuccess = true;
        volatile boolean canceled;

        Request(int id, DownloadRequest request, List<SingleTask> tasks, DownloadListener listener) {
            this.id = id;
            this.request = request;
            this.tasks = tasks;
            this.listener = listener;
        }

        void start(List<SingleTask> run) {
            if (listener != null) {
                for (SingleTask task : run) {
                    listener.onDownloadStateChange(task.item.url, true);
                }
            }
            TaskParam param = new TaskParam();
            param.taskId = id;
            param.userParam = request.downloadParam;
            param.listener = this;
            taskManager().addTask(run, param);
        }

        synchronized List<SingleTask> takePaused() {
            List<SingleTask> rest = new ArrayList<>(paused);
            paused.clear();
            return rest;
        }

        @Override
        public void onProgress(long done, long total) {
            if (listener == null) {
                return;
            }
            long all = 0;
            for (SingleTask task : tasks) {
                all += Math.max(task.item.size, 0);
            }
            long known = done;
            for (Map.Entry<SingleTask, Long> entry : progress.entrySet()) {
                known += entry.getValue();
            }
            if (all <= 0) {
                all = total;
            }
            if (all > 0) {
                listener.onDownloadProgress((int) Math.min(100, known * 100 / all));
            }
        }

        @Override
        public void onResult(SingleTask task) {
            boolean finished;
            synchronized (this) {
                if (task.errorCode == ERROR_PAUSED) {
                    paused.add(task);
                    return;
                }
                progress.put(task, task.storeFilePath == null ? 0L : new File(task.storeFilePath).length());
                ended++;
                allSuccess &= task.success;
                finished = ended == tasks.size();
            }
            if (listener != null && !(canceled && !task.success)) {
                listener.onDownloadStateChange(task.item.url, false);
                if (task.success) {
                    listener.onDownloadFinish(task.item.url, task.storeFilePath);
                } else {
                    listener.onDownloadError(task.item.url, task.errorCode, task.errorMsg);
                }
            }
            if (finished) {
                requests.remove(id);
                if (listener != null) {
                    listener.onFinish(allSuccess);
                }
            }
        }
    }
}
