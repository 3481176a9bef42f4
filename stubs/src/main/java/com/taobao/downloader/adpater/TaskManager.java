/*
 * Stand-in for the downloader SDK's TaskManager: runs the files of a request, and pauses (1) or
 * cancels (2) a running request. The program may set its own in Configuration.taskManager.
 */
package com.taobao.downloader.adpater;

import com.taobao.downloader.request.ModifyParam;
import com.taobao.downloader.request.task.SingleTask;
import com.taobao.downloader.request.task.TaskParam;

import java.util.List;

public interface TaskManager {

    int ACTION_PAUSE = 1;
    int ACTION_CANCEL = 2;

    void addTask(List<SingleTask> tasks, TaskParam param);

    void modifyTask(int taskId, int action);

    void modifyTask(int taskId, ModifyParam param);
}
