/*
 * Checks every task the compute thread manager reports as running. A timed-out task is logged and
 * counted, its model is added to the compute service's blacklist, and the thread running it is
 * stopped.
 */
package com.tmall.android.dai.internal.compute;

import com.tmall.android.dai.internal.SdkContext;
import com.tmall.android.dai.internal.util.Analytics;
import com.tmall.android.dai.internal.util.LogUtil;

import java.util.Map;

public class RunTimeoutMonitor implements Runnable{
    @Override
    public void run() {
        Map<ComputeThread, ComputeTask> map = ComputeThreadMgr.getInstance().getRuningTask();
        if(map != null){
            for(Map.Entry entry : map.entrySet()) {
                ComputeThread key = (ComputeThread) entry.getKey();
                ComputeTask value = map.get(key);
                if(value.isRunTimeout()){
                    LogUtil.logD("RunTimeoutMonitor", "模型" + value.modelName + "运行超时，线程" + key.getName() + "将被杀");
                    Analytics.taskRunTimeout(value.modelName);
                    // The model is blacklisted before its thread is stopped, which keeps the
                    // timed-out model out of the compute service's next scheduling.
                    SdkContext.getInstance().getModelComputeService().addToBlackList(value.modelName);
                    key.stopThread();
                }
            }
        }
    }
}
