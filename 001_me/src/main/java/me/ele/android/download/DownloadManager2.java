/*
 * Starts downloads on a supplied thread pool and tracks them by group id. Each enqueue call draws
 * one id from a static counter. It wraps every request in a callback, a DownloadTask2 and a
 * DownloadFutureTask, submits each one, and stores their futures under that id. The id map is
 * static, so all manager instances share it. cancelGroup cancels an id's futures. releaseIfDone
 * runs from each task's finish callback and removes the id once all its futures are done.
 */
package me.ele.android.download;

import me.ele.android.lwalle.tracker.LwalleUtils;
import me.ele.android.lwalle.tracker.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadManager2 {
    public static final String TAG = "Downloader";

    // error codes:
    public static final int ERROR_EXECUTION = 1000;
    /**
     * DownloadFutureTask reports failures with these two codes, 1000 for an exception thrown by
     * the task and 1001 for an interrupted wait.
     */
    public static final int ERROR_INTERRUPTED = 1001;

    // state codes:
    public static final int STATE_START = 100;
    public static final int STATE_PROGRESS = 101;
    public static final int STATE_VERIFY = 110;
    public static final int STATE_SUCCESS = 120;
    public static final int STATE_FAILED = 130;
    public static final int STATE_CANCELLED = 131;
    public static final int STATE_FINISHED = 140;

    private final ThreadPoolExecutor executor;

    public DownloadManager2(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    private static final String LOG_TAG = "Downloader";

    /**
     * Because the counter is static, ids stay unique across manager instances, and incrementAndGet
     * makes the first id 1.
     */
    private static final AtomicInteger taskIdSequence = new AtomicInteger();

    private static final Map<Integer,List<Future<?>>> pendingFutures = new ConcurrentHashMap<>();

    public int enqueue(DownloadRequest2 request, DownloadListener2 listener) {
        List<DownloadRequest2> requests = new ArrayList<DownloadRequest2>();
        requests.add(request);
        return enqueueAll(requests, listener);
    }

    public int enqueueAll(List<DownloadRequest2> requests, DownloadListener2 listener) {
        List<Future<?>> futureList = new ArrayList<Future<?>>();
        // All requests in one call share this id, so listeners can tell them apart only by the
        // request argument.
        int taskId = taskIdSequence.incrementAndGet();
        for (DownloadRequest2 request : requests) {
            DownloadTaskCallback callback = new DownloadTaskCallback(taskId, request, listener);
            DownloadTask2 task = new DownloadTask2(request, callback);
            DownloadFutureTask future = new DownloadFutureTask(task, callback);
            executor.execute(future);
            futureList.add(future);
        }
        pendingFutures.put(taskId,futureList);
        return taskId;
    }

    public static void cancelGroup(int taskId) {
        List<Future<?>> futureList = pendingFutures.get(taskId);
        if (LwalleUtils.isNotEmpty(futureList)) {
            for (Future<?> future : futureList) {
                // Each cancel goes through DownloadFutureTask.cancel, which also cancels the task.
                // The cancelled future then runs done() and notifyFinish, which leads back into
                // releaseIfDone.
                future.cancel(true);
            }
        }
    }

    public static void releaseIfDone(int taskId) {
        List<Future<?>> futureList = pendingFutures.get(taskId);
        if (LwalleUtils.isNotEmpty(futureList)) {
            boolean done = true;
            for (Future<?> future : futureList) {
                // A cancelled or failed future also counts as done, so a group is released once
                // every task has ended in any way.
                if (!future.isDone()) {
                    done = false;
                }
            }
            if (done) {
                Logger2.infoFormat(LOG_TAG, "Downloader", "All tasks of [%s] completed, remove the future list.", taskId);
                pendingFutures.remove(taskId);
            }
        }
    }

}
