/*
 * Stand-in for the downloader SDK's own task manager: runs a request's files one after another on
 * a background thread with the factory's downloader, and pauses or cancels a running request.
 */
package com.taobao.downloader.adpater.impl;

import com.taobao.downloader.Configuration;
import com.taobao.downloader.adpater.TaskManager;
import com.taobao.downloader.download.IDownloader;
import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;
import com.taobao.downloader.util.ThreadUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultTaskManager implements TaskManager {

    private final Map<Integer, IDownloader> running = new ConcurrentHashMap<>();

    @Override
    public void addTask(final List<SingleTask> tasks, final TaskParam param) {
        SimpleDownloadFactory factory = Configuration.downloadFactory != null
                ? Configuration.downloadFactory : new SimpleDownloadFactory();
        final IDownloader downloader = factory.getDownloader(param.userParam);
        running.put(param.taskId, downloader);
        ThreadUtil.execute(() -> {
            try {
                for (SingleTask task : tasks) {
                    downloader.download(task, param.listener);
                }
            } finally {
                running.remove(param.taskId);
            }
        }, false);
    }

    @Override
    public void modifyTask(int taskId, int action) {
        IDownloader downloader = running.get(taskId);
        if (downloader == null) {
            return;
        }
        if (action == ACTION_PAUSE) {
            downloader.pause();
        } else if (action == ACTION_CANCEL) {
            downloader.cancel();
        }
    }

    @Override
    public void modifyTask(int taskId, ModifyParam param) {
        modifyTask(taskId, param.status);
    }
}
