/*
 * Final step of a task chain: it reads the task from the chain and passes the task's fields to
 * MRTJobManager.executeRunTask without calling process, so no interceptor after it runs.
 */
package com.taobao.mrt.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.mrt.task.chain.Chain;
import com.taobao.mrt.task.chain.Interceptor;
import com.taobao.mrt.task.chain.Task;

public class MRTInterceptor implements Interceptor {
    private static transient IpChange $ipChange;

    @Override // com.taobao.mrt.task.chain.Interceptor
    public void intercept(Chain chain) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108347")) {
            ipChange.ipc$dispatch("108347", new Object[]{this, chain});
            return;
        }
        Task task = chain.getTask();
        // No field is checked here, so null task fields reach executeRunTask unchanged.
        MRTJobManager.getInstance().executeRunTask(task.taskName, task.methodName, task.inputData, task.onlyDownload, task.serviceId, task.resultValidator, task.callback, task.customMonitorMap);
    }
}
