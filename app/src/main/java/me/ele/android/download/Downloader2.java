/*
 * Runs groups of download requests on a thread pool supplied by the caller. enqueue gives each
 * call a new id and builds a TaskCallback, DownloadTask2 and DownloadFuture for each request. It
 * submits the futures and records them under that id in a static map that every Downloader2
 * instance shares. cancel(id) cancels the futures of a group. removeIfDone, called from
 * TaskCallback.notifyFinish, removes the group's entry once all its futures are done.
 */
package me.ele.android.download;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.android.lwalle.util.WalleUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android 通用下载器
 */

public class Downloader2 {

    private static transient IpChange $ipChange;

    /**
     * Error codes that DownloadFuture passes to onFailed when waiting for the result is
     * interrupted or the task throws.
     */
    public static final int ERROR_EXECUTION = 1000;
    public static final int ERROR_INTERRUPTED = 1001;

    /**
     * State values built on 100: connecting is 101, headers 110, started 120, receiving 130,
     * writing 131 and finished 140.
     */
    public static final int STATE_QUEUED = 100;
    public static final int STATE_CONNECTING = STATE_QUEUED + 1;
    public static final int STATE_HEADERS = STATE_QUEUED + 10;
    public static final int STATE_STARTED = STATE_QUEUED + 20;
    public static final int STATE_RECEIVING = STATE_QUEUED + 30;
    public static final int STATE_WRITING = STATE_QUEUED + 31;
    public static final int STATE_FINISHED = STATE_QUEUED + 40;


    private static final String tagName = "Downloader";
    private static final AtomicInteger idGenerator = new AtomicInteger();

    /**
     * Static, so ids and futures are shared by all instances. An entry stays until removeIfDone
     * finds its whole group done.
     */
    private static final Map<Integer, List<Future<?>>> taskFutures = new ConcurrentHashMap<>();


    public static final String logTag = tagName;

    private final ThreadPoolExecutor executor;

    public Downloader2(ThreadPoolExecutor executor) {
        this.executor = executor;
    }


    public int enqueue(DownloadRequest2 request, DownloadListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "145023")) {
            return ((Integer) $ipChange.ipc$dispatch("145023", new Object[]{this, request, listener})).intValue();
        }
        List<DownloadRequest2> requests = new ArrayList<>();
        requests.add(request);
        return enqueue(requests, listener);
    }

    public int enqueue(List<DownloadRequest2> requests, DownloadListener2 listener) {
        if (AndroidInstantRuntime.support($ipChange, "145035")) {
            return ((Integer) $ipChange.ipc$dispatch("145035", new Object[]{this, requests, listener})).intValue();
        }
        List<Future<?>> futures = new ArrayList<>();
        // Ids start at 1 and one id covers the whole list, so callbacks for several files carry
        // the same taskId.
        int taskId = idGenerator.incrementAndGet();

        for (DownloadRequest2 request : requests) {
            TaskCallback callback = new TaskCallback(taskId, request, listener);
            DownloadTask2 task = new DownloadTask2(request, callback);
            DownloadFuture future = new DownloadFuture(task, callback);

            executor.execute(future);
            futures.add(future);
        }
        // An empty request list still uses an id and stores an empty list, which cancel and
        // removeIfDone then ignore.
        taskFutures.put(taskId, futures);

        return taskId;
    }


    public static void cancel(int taskId) {
        if (AndroidInstantRuntime.support($ipChange, "145012")) {
            $ipChange.ipc$dispatch("145012", new Object[]{Integer.valueOf(taskId)});
            return;
        }
        // Unknown or already removed ids do nothing.
        List<Future<?>> futures = taskFutures.get(taskId);
        if (WalleUtils.isNotEmpty(futures)) {
            for (Future<?> future : futures) {
                // cancel(true) goes through DownloadFuture.cancel, which also signals the task.
                // Futures that are already done are not affected.
                future.cancel(true);
            }
        }
    }


    public static void removeIfDone(int taskId) {
        if (AndroidInstantRuntime.support($ipChange, "145068")) {
            $ipChange.ipc$dispatch("145068", new Object[]{Integer.valueOf(taskId)});
            return;
        }
        List<Future<?>> futures = taskFutures.get(taskId);
        if (WalleUtils.isNotEmpty(futures)) {
            // The loop keeps going after it finds a pending future. allDone is true only if no
            // future is pending.
            boolean allDone = true;
            for (Future<?> future : futures) {
                if (!future.isDone()) {
                    allDone = false;
                }
            }

            if (allDone) {
                DownloadLogger.info(tagName, "All tasks of [%s] completed, remove the future list.", taskId);
                taskFutures.remove(taskId);
            }
        }
    }


}
