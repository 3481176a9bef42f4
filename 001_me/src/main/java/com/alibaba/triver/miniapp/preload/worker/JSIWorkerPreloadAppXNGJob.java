/*
 * Preloads a JSI worker for the NG appx framework. It configures a JSIWorkerPreloadJob with the NG
 * flag on and wraps the worker it returns in WorkerPreloadResourceNG. JSIWorkerCodePreloadJob
 * looks up this wrapper by class for non-shop NG apps.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxNGJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class JSIWorkerPreloadAppXNGJob implements IPreloadJob<WorkerPreloadResourceNG> {
    private static transient IpChange $ipChange;

    @Override
    @RunningAfterAppxNGJob(true)
    public WorkerPreloadResourceNG preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171277")) {
            return (WorkerPreloadResourceNG) change.ipc$dispatch("171277", new Object[]{this, params, pointType});
        }
        JSIWorkerPreloadJob workerPreloadJob = new JSIWorkerPreloadJob();
        // Both settings are applied before preLoad runs. The already-preloaded check class is the
        // same as this job's result class.
        workerPreloadJob.setAppXNG(true);
        workerPreloadJob.setCheckAlreadyPreloadClass(WorkerPreloadResourceNG.class);
        TRVJSIWorker trvjsiWorker = workerPreloadJob.preLoad(params, pointType);
        // With no worker, no wrapper is built and the job yields null.
        if(trvjsiWorker==null) {
            return null;
        }
        WorkerPreloadResourceNG workerPreloadResourceNG = new WorkerPreloadResourceNG();
        workerPreloadResourceNG.setWorker(trvjsiWorker);
        return workerPreloadResourceNG;
    }

    @Override
    public Class<WorkerPreloadResourceNG> getResultClazz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171270")) {
            return (Class) change.ipc$dispatch("171270", new Object[]{this});
        }
        return WorkerPreloadResourceNG.class;
    }

    @Override
    public String getJobName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171263")) {
            return (String) change.ipc$dispatch("171263", new Object[]{this});
        }
        // The job name differs from the class name and from the non-NG job's "WorkerPreload".
        return "WorkerPreloadNG";
    }
}
