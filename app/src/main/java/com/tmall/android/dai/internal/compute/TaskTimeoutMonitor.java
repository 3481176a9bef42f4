/*
 * Runnable bound to one ComputeTask that checks, at the moment it runs, whether the task has
 * finished. If it has not, it logs the timeout and removes the task from the model compute
 * service. It then sends DAIError 217 through notifyCallbackError, passing task.async along with
 * the callback.
 */
package com.tmall.android.dai.internal.compute;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.LogUtil;
import com.tmall.android.dai.model.DAIModel;

public class TaskTimeoutMonitor implements Runnable {
    public static transient volatile IpChange $ipChange;
    private final DAIModel model;
    private final ComputeTask task;

    static {
        ReportUtil.addClassCallTime(-2025629968);
        ReportUtil.addClassCallTime(-1390502639);
    }

    public TaskTimeoutMonitor(DAIModel model, ComputeTask task) {
        this.model = model;
        this.task = task;
    }

    public void run() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A task whose finish flag is already set makes run a no-op.
            if (!this.task.finish) {
                LogUtil.logD("TaskTimeoutMonitor", "模型" + this.task.modelName + "超时");
                SdkContext.getInstance().getModelComputeService().removeTask(this.task);
                SdkContext.getInstance().getModelComputeService().notifyCallbackError(this.task.async, this.task.callback, new DAIError(217));
            }
        } else {
            ipChange.ipc$dispatch("run.()V", new Object[]{this});
        }
    }
}
