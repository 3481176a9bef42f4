/*
 * Preloads a V8 JavaScript worker for a mini app. The scheduler calls preLoad with the app in
 * params under "app" and with a point type. On app close it drops any ready worker. On app
 * creation it drops the old worker and builds a fresh TRV8Worker marked as preloaded. Widgets,
 * debug control panel apps, and setups where a JSI worker is enabled or worker code preload is off
 * get no worker.
 */
package com.alibaba.triver.miniapp.preload.worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.WorkerPreloadPoint;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.util.List;
import java.util.Map;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {
    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public TRV8Worker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "Start V8WorkerPreLoadJob");
        final App app = (App) params.get("app");
        if (TRiverUtils.isWidget(app)) {
            return null;
        }
        if (TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
            return null;
        }
        if (!TROrangeController.enableWorkerCodePreload()) {
            return null;
        }
        if (TRiverUtils.isDebugControlPanelApp(app)) {
            return null;
        }
        if (TRiverUtils.isWidget(app)) {
            return null;
        }
        // Closing the app discards any ready TRV8Worker the scheduler still holds, and nothing new
        // is built.
        if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            return null;
        }
        // A worker is built only when the app is being created, a user agent string is known and
        // the UC JS engine is initialised. Other point types fall through to null.
        if (PreloadScheduler.PointType.CREATE_APP == pointType && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            if (!Triver.isInitUCJSEngine()) {
                return null;
            }
            // Any earlier ready worker is removed before the new one is built.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, TRV8Worker.class);
            if (null != app) {
                TRV8Worker result = null;
                try {
                    AppModel appModel = app.getData(AppModel.class);
                    // Plugins are passed only when the app info lists at least one; an empty or
                    // missing list becomes null.
                    List plugins = (appModel != null && (appModel.getAppInfoModel() != null && (appModel.getAppInfoModel().getPlugins() != null && (appModel.getAppInfoModel().getPlugins().size() > 0)))) ? appModel.getAppInfoModel().getPlugins() : null;
                    RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");
                    result = new TRV8Worker(app, PreloadScheduler.UA, plugins, null, new TRV8Worker.V8WorkerInitListener() {
                        @Override
                        public void onInitFinished(TRV8Worker worker) {
                            RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                        }

                        // Once the JS bridge is ready, the WorkerPreloadPoint extension for this
                        // app is told about the worker.
                        @Override
                        public void onJSBridgeReady(TRV8Worker worker) {
                            ((WorkerPreloadPoint) ExtensionPoint.as(WorkerPreloadPoint.class).node(app).create()).onWorkerPreloaded(app, worker);
                        }
                    });
                    result.setPreload(true);
                } catch (Throwable e) {
                    RVLogger.e("TRV8Worker preLoad exception!");
                }
                RVLogger.e("TRV8Worker preLoad success!");
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload", "End V8WorkerPreLoadJob");
                return result;
            }
        }
        return null;
    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "v8worker-preload";
    }
}
