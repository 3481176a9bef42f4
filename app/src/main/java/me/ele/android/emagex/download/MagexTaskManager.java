/*
 * Runs download task groups off the calling thread and lets callers pause or cancel them by task
 * id. addTask stores the group's downloader from MagexDownloadFactory in a shared map before
 * dispatching, so modifyTask can reach it. The worker then downloads each task in order and
 * removes the entry.
 */
package me.ele.android.emagex.download;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MagexTaskManager implements TaskManager {

    /**
     * Accessed from callers and worker threads, hence the concurrent map.
     */
    private ConcurrentHashMap<Integer, IDownloader> downloaders = new ConcurrentHashMap<>();

    @Override
    public void addTask(final List<SingleTask> tasks, final TaskParam param) {
        final IDownloader downloader = new MagexDownloadFactory().getDownloader(param.userParam);
        downloaders.put(param.taskId, downloader);
        // Priority 20 keeps the thread's default priority; any other value, or a null userParam,
        // means background priority on the fallback thread.
        boolean priority = param.userParam != null && param.userParam.priority == 20;
        dispatch(new Runnable() {
            @Override
            public void run() {
                for (SingleTask task : tasks) {
                    downloader.download(task, param.listener);
                }
                // After removal, modifyTask calls for this id do nothing.
                downloaders.remove(param.taskId);

            }
        }, false, priority);
    }

    private static void dispatch(final Runnable task, boolean block, final boolean keepPriority) {
        // With a configured executor, keepPriority is ignored.
        if (Configuration.threadExecutor != null) {
            Configuration.threadExecutor.execute(task, block);
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!keepPriority) {
                        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    }
                    task.run();
                }
            }, "lmagex-downloader").start();
        }
    }

    // action 1 pauses the download, action 2 cancels it.
    @Override
    public void modifyTask(int taskId, int action) {
        IDownloader downloader = downloaders.get(taskId);
        if (downloader != null) {
            if (1 == action) {
                downloader.pause();
            } else if (2 == action) {
                downloader.cancel();
            }
        }
    }

    @Override
    public void modifyTask(int taskId, ModifyParam modifyParam) {
        // The status is used as the action code, so 1 pauses and 2 cancels.
        modifyTask(taskId, modifyParam.status);
    }
}
