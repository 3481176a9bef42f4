/*
 * Preloads a JSI worker for the non-NG appx framework. It configures a JSIWorkerPreloadJob with
 * the NG flag off and wraps the worker it returns in WorkerPreloadResource.
 * JSIWorkerCodePreloadJob looks up this wrapper by class for non-shop apps that are not NG.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class JSIWorkerPreloadAppXOneJob implements IPreloadJob<WorkerPreloadResource> {
    private static transient IpChange $ipChange;

    @Override
    @RunningAfterAppxJob(true)
    public WorkerPreloadResource preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171256")) {
            return (WorkerPreloadResource) change.ipc$dispatch("171256", new Object[]{this, params, pointType});
        }
        JSIWorkerPreloadJob workerPreloadJob = new JSIWorkerPreloadJob();
        // The NG flag is off and the check class is WorkerPreloadResource, both applied before
        // preLoad; the NG job uses the opposite flag and its own class.
        workerPreloadJob.setAppXNG(false);
        workerPreloadJob.setCheckAlreadyPreloadClass(WorkerPreloadResource.class);
        TRVJSIWorker trvjsiWorker = workerPreloadJob.preLoad(params, pointType);
        // With no worker, no wrapper is built and the job yields null.
        if(trvjsiWorker==null) {
            return null;
        }
        WorkerPreloadResource workerPreloadResource = new WorkerPreloadResource();
        workerPreloadResource.setWorker(trvjsiWorker);
        return workerPreloadResource;
    }

    @Override
    public Class<WorkerPreloadResource> getResultClazz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171250")) {
            return (Class) change.ipc$dispatch("171250", new Object[]{this});
        }
        return WorkerPreloadResource.class;
    }

    @Override
    public String getJobName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171243")) {
            return (String) change.ipc$dispatch("171243", new Object[]{this});
        }
        // The job name differs from the class name and from the NG job's "WorkerPreloadNG".
        return "WorkerPreload";
    }
}
