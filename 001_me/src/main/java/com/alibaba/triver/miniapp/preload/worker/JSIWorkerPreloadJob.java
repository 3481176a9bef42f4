/*
 * Builds a JSI worker ahead of time and returns it as this job's result. preLoad allows only the
 * main process with UC support, then commonPreload checks the trigger point, remote switches and
 * AppX resources. It then reuses or destroys a worker left in the scheduler, fills the shared user
 * agent through prepareUserAgent, and creates a new worker, reporting through onSuccess or
 * onFailed. setAppXNG and setCheckAlreadyPreloadClass should be called before preLoad, because
 * they decide which package is verified, which switch applies and which leftover result is looked
 * up.
 */
package com.alibaba.triver.miniapp.preload.worker;

import android.taobao.windvane.extra.core.WVCore;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.extension.WorkerInitUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {

    /**
     * Static, so numbering runs on across every instance of the job: the first preLoad anywhere
     * gets WorkerPreload_1, the next WorkerPreload_2.
     */
    private static int preLoadSession = 1;
    private String sessionId;

    private boolean appXNG = false;

    private Class<?> checkAlreadyPreloadClass = null;

    @Override
    public TRVJSIWorker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // The id is taken before any gate, so calls that end up returning null still use up a
        // number.
        sessionId = "WorkerPreload_" + (preLoadSession ++);
        if (isMainProcess() && WVCore.getInstance().isUCSupport()) {  //仅在DEFAULT进程且支持UC时预加载
            return commonPreload(params, pointType);
        }
        return null;
    }


    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    public TRVJSIWorker commonPreload(Map<String, Object> params, PreloadScheduler.PointType pointType) {

        // Any other trigger point returns null without a start event or a failure report.
        if (!PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType)
                && !PreloadScheduler.PointType.CLOSE_APP.equals(pointType)
                && !PreloadScheduler.PointType.AFTER_PAGE_LOADED.equals(pointType)
                && !PreloadScheduler.PointType.UC_PREPARED.equals(pointType)
                && !PreloadScheduler.PointType.APPXNG_PREPARED.equals(pointType)
        ) {
            return null;
        }

        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_START", sessionId, null);

        if (TROrangeController.isThisDeviceInPreloadBlackList()) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "this device in preload black list ,preload stop");
            return null;
        }

        // Plain and NG preloads have separate remote switches, and the appXNG flag picks which one
        // applies.
        if ( !(isAppXNG()) &&  !TROrangeController.enableBasicWorkerPreload()) {
            return null;
        }
        if ((isAppXNG()) && !TROrangeController.enableBasicNGWorkerPreload()) {
            return null;
        }
        long startTime = System.currentTimeMillis();

        //1. verify the appx resource
        ResourcePackage appxPackage = getAppxPacakge();
        // In NG mode the AppX 2 package is verified instead of the one fetched above; a failed
        // check is reported with code 203.
        if (!TRiverUtils.verifyAppXResource((isAppXNG()) ? getAppx2Package() : appxPackage, "WorkerResourceVerify")) {
            onFailed(System.currentTimeMillis() - startTime, 203, sessionId);
            return null;
        }

        //2. get preload resource
        Object result = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1L, getPreloadResourceClass());
        // WorkerPreloadResourceNG also passes this check as a subclass, while other result types
        // such as ShopWorkerPreloadResource are never reused here.
        if (result instanceof WorkerPreloadResource) {
            TRVJSIWorker worker = ((WorkerPreloadResource) result).getWorker();
            if (worker != null) {
                // A reused worker is returned at once, without onSuccess or the init notification
                // below.
                if (!worker.isPreload()) {  //worker还没有初始化脚本
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , reuse");
                    return worker;
                } else {
                    try {
                        // A worker that already ran its scripts is destroyed and a fresh one is
                        // built below; a destroy error is only printed.
                        worker.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "jsi worker preload , jsi worker has cache , but has already preload \uff0ccan not reuse");
                }
            }
        }

        prepareUserAgent();

        // UA stays null if the web view could not be built or did not finish within the 10-second
        // wait, and that fails with code 201.
        if (PreloadScheduler.UA == null) {
            onFailed(System.currentTimeMillis() - startTime, 201, sessionId);
            return null;
        }

        //3. create and configure preload resource
        TRVJSIWorker worker = null;
        try {
            // A constructor failure leaves worker null and is reported as code 200; if only a
            // setter throws, the half-configured worker still counts as a success.
            worker = new TRVJSIWorker(null, PreloadScheduler.UA, null,null, null);
            worker.setPreloadAppXNG(isAppXNG());
            worker.setSessionId(sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        long endTime = System.currentTimeMillis();

        //4. record success and failed and return the result
        if (worker != null) {
            onSuccess(endTime - startTime, sessionId);
            WorkerInitUtils.notifyWorkerInitedBeforeAppStart(worker);
            if (isAppXNG()) {
                worker.executeScript("console.log(\"appx 2\")", "", worker.getAppxJSContext());
            }
        } else {
            onFailed(endTime - startTime, 200, sessionId);
        }
        return worker;
    }

    /**
     * Fills the shared PreloadScheduler.UA once, from a throwaway WMLTRWebView user agent plus the
     * engine suffix; while UA is set, later calls do nothing.
     */
    public static void prepareUserAgent() {
        if (PreloadScheduler.UA == null && WMLTRWebView.waitForU4Core()) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The web view is built on the UI executor while this thread waits on the latch, and
            // the finally block releases the latch even when building throws, so the wait ends
            // early instead of lasting the full 10 seconds.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        WMLTRWebView webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                // The await result is ignored, so a timeout returns quietly with UA possibly still
                // null.
                countDownLatch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess(long costTime, String sessionId) {
        // Both callbacks commit a pointer with status 1.0; success is told apart only by the
        // boolean and a reason code of 0.
        TriverLaunchPointer critical = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(critical, "JSIWorker", true, costTime, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload success , cost = " + costTime);
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_SUCCESS", sessionId, null);
    }

    @Override
    public void onFailed(long costTime, int failReason, String sessionId) {
        TriverLaunchPointer critical = TriverLaunchPointer.build().setStatus(1.0).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(critical, "JSIWorker", false, costTime, failReason);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker","jsi worker preload failed , code = " + failReason);
        RemoteLogUtils.eventLog("Triver/Preload", "WORKER_PRELOAD_FAILED", sessionId, null);
    }

    protected boolean isMainProcess() {
        return Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    private ResourcePackage getAppx2Package() {
        return AppxLoadUtils.getAppx2PackageFromRAM();
    }

    private ResourcePackage getAppxPacakge() {
        return AppxLoadUtils.getAppxPackageFromRAM();
    }

    protected boolean isAppXNG() {
        return appXNG;
    }

    public void setAppXNG(boolean appXNG) {
        this.appXNG = appXNG;
    }


    /**
     * Null until setCheckAlreadyPreloadClass is called; commonPreload passes it to the scheduler
     * to look for a leftover worker.
     */
    protected Class<?> getPreloadResourceClass() {
        return checkAlreadyPreloadClass;
    }

    public void setCheckAlreadyPreloadClass(Class<?> checkAlreadyPreloadClass) {
        this.checkAlreadyPreloadClass = checkAlreadyPreloadClass;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }
}
