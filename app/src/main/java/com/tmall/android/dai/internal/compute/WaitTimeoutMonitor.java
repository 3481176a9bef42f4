/*
 * Sweeps every priority queue of waiting ComputeTasks held by the model compute service and evicts
 * each task whose isWaitingTimeout() returns true. For each evicted task it logs, reports the
 * model name to Analytics, and removes the task through the queue's iterator. It then sends
 * DAIError 214 to the task's callback. Each run makes one pass; a task that times out later is
 * caught by a later run.
 */
package com.tmall.android.dai.internal.compute;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

public class WaitTimeoutMonitor implements Runnable {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(771559136);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ConcurrentHashMap<DAIComputeService.TaskPriority, PriorityBlockingQueue<ComputeTask>> waitingTasks = SdkContext.getInstance().getModelComputeService().getWaitingTasks();
            if (waitingTasks != null) {
                for (PriorityBlockingQueue<ComputeTask> queue : waitingTasks.values()) {
                    if (queue != null) {
                        // PriorityBlockingQueue iterators are weakly consistent, so the sweep can
                        // proceed while other threads add or take tasks; a task added during the
                        // pass may or may not be visited.
                        Iterator<ComputeTask> iterator = queue.iterator();
                        while (iterator.hasNext()) {
                            ComputeTask task = iterator.next();
                            if (task.isWaitingTimeout()) {
                                LogUtil.logD("WaitTimeoutMonitor", "模型" + task.modelName + "等待超时，任务被删除");
                                Analytics.taskWaitTimeout(task.modelName);
                                // iterator.remove() deletes this element from the live queue, and
                                // the error callback is sent only after that removal.
                                iterator.remove();
                                SdkContext.getInstance().getModelComputeService().notifyCallbackError(task.async, task.callback, new DAIError(214));
                            }
                        }
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
