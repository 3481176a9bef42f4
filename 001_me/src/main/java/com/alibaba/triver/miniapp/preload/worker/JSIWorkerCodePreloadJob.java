/*
 * Starts the mini app's own worker code on a JSI worker that an earlier preload job left ready.
 * preLoad rejects apps whose engine type is not MINIAPP and apps blocked by the remote switch. It
 * then picks the shop, NG or non-NG worker from the scheduler and binds the app and its plugins on
 * the calling thread. Finally it posts the bridge-ready, prefetch and init-notification steps to
 * the worker's own handler. It returns true only once that task is queued.
 */
package com.alibaba.triver.miniapp.preload.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.extension.WorkerInitUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

/**
 * Jsi Worker 业务代码预执行
 **/
public class JSIWorkerCodePreloadJob implements IPreloadJob<Boolean> {
    private static transient IpChange $ipChange;

    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public Boolean preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171325")) {
            return (Boolean) change.ipc$dispatch("171325", new Object[]{this, params, pointType});
        }
        // params is expected to carry the App under the key "app".
        App app = (App) params.get("app");
        if (EngineType.getEngineType(app) != EngineType.MINIAPP) {
            return false;
        }
        if (TROrangeController.blockAppXNGWorkerPreload(app)) {
            return false;
        }
        final TRVJSIWorker worker = getWorkerByAppType(app);
        if (worker != null) {
            // The app's NG kind must match the one the worker was preloaded for; on a mismatch the
            // worker is left untouched and false is returned.
            if (TRiverUtils.isAppx2(app) != worker.isPreloadAppXNG()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "preload worker appX ng not match app ng");
                return false;
            }
            AppModel appModel = app.getData(AppModel.class);
            List pluginModelList = null;
            // Only a non-empty plugin list is kept; an absent or empty list becomes null, so the
            // worker sees null when there are no plugins.
            if (appModel != null && appModel.getAppInfoModel() != null) {
                pluginModelList = appModel.getAppInfoModel().getPlugins();
                if (pluginModelList != null && pluginModelList.size() > 0) {
                    pluginModelList = appModel.getAppInfoModel().getPlugins();
                } else {
                    pluginModelList = null;
                }
            }
            // These setup calls run on the calling thread before the post, so the app, plugins,
            // extension points and worker id are in place when the posted task runs.
            worker.setApp(app);
            worker.setPluginModelList(pluginModelList);
            worker.registerExtensionPoint();
            worker.updateWorkerId(app);
            // The posted steps run in order on the worker's handler thread: mark the worker as
            // preloaded, fire bridge-ready, run the prefetch script, then notify that init is done
            // after app start.
            worker.getWorkerHandler().post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "171264")) {
                        change.ipc$dispatch("171264", new Object[]{this});
                        return;
                    }
                    worker.setPreload(true);
                    worker.AlipayJSBridgeReady();
                    worker.executePrefetchJs();
                    WorkerInitUtils.notifyWorkerInitedAfterAppStart(worker,app);
                }
            });
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "JSI worker start execute biz worker code , and prefetch js");
            // True means the task was queued, not that it has finished.
            return true;
        }
        return false;
    }


    /**
     * Shop apps use the shop worker resource. Other apps use the NG or non-NG resource, chosen by
     * isAppx2. getReadyResult reads without removing, so the resource stays in the scheduler. For
     * example, a non-shop NG app gets the worker from WorkerPreloadResourceNG. Null is returned
     * when no matching resource is ready.
     */
    private TRVJSIWorker getWorkerByAppType(App app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171321")) {
            return (TRVJSIWorker) change.ipc$dispatch("171321", new Object[]{this, app});
        }
        if (TRiverUrlUtils.isShop(app)) {
            ShopWorkerPreloadResource shopWorkerPreloadResource = PreloadScheduler.getInstance().getReadyResult(-1L, ShopWorkerPreloadResource.class);
            if (shopWorkerPreloadResource != null) {
                return shopWorkerPreloadResource.getWorker();
            }
        } else {
            if (TRiverUtils.isAppx2(app)) {
                WorkerPreloadResourceNG workerPreloadResourceNG = PreloadScheduler.getInstance().getReadyResult(-1L, WorkerPreloadResourceNG.class);
                return workerPreloadResourceNG==null?null:workerPreloadResourceNG.getWorker();
            } else {
                WorkerPreloadResource workerPreloadResource = PreloadScheduler.getInstance().getReadyResult(-1L, WorkerPreloadResource.class);
                return workerPreloadResource==null?null:workerPreloadResource.getWorker();
            }
        }

        return null;
    }

    @Override
    public Class<Boolean> getResultClazz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171317")) {
            return (Class) change.ipc$dispatch("171317", new Object[]{this});
        }
        return Boolean.class;
    }

    @Override
    public String getJobName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171314")) {
            return (String) change.ipc$dispatch("171314", new Object[]{this});
        }
        return "JSIWorkerCodePreloadJob";
    }
}
