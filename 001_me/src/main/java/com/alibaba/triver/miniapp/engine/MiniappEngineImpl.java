/*
 * Builds the render (a WebView) and the JS worker that a mini app runs on, reusing preloaded ones
 * when they still fit the app. The constructor starts a render-channel thread and decides whether
 * QJS is used. initEngine waits for the U4 core before reporting success. renderCreate takes a
 * shop or a common path to a preloaded WebView, and workerCreate goes through createJSIWorker to
 * reuse or build a TRVJSIWorker. A preloaded item that fails its checks is released on the main
 * looper after a 10-second delay, and onDestroy tears down the worker, the thread and the
 * downgrade timer.
 */
package com.alibaba.triver.miniapp.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineSetupCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.qjs.JSEngineType;
import com.alibaba.ariver.qjs.QJSUsableProxy;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.models.TemplateConfigModel;
import com.alibaba.ariver.resource.api.snapshot.ISnapshotProxy;
import com.alibaba.ariver.resource.content.NormalResourcePackage;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kernel.ABSTriverEngine;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.point.TriverAnalyticsPoint;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IExecutorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverMonitorProxy;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.miniapp.downgrade.ShopDowngraderRuntimeTimer;
import com.alibaba.triver.miniapp.downgrade.ShopEngineDowngrader;
import com.alibaba.triver.miniapp.preload.appx.AppxLoadUtils;
import com.alibaba.triver.miniapp.preload.render.BasicNGRenderPreloadResource;
import com.alibaba.triver.miniapp.preload.render.RenderPreloadResource;
import com.alibaba.triver.miniapp.preload.render.WVRenderPreLoadJob;
import com.alibaba.triver.miniapp.preload.worker.ShopWorkerPreloadResource;
import com.alibaba.triver.miniapp.preload.worker.WorkerPreloadResource;
import com.alibaba.triver.miniapp.preload.worker.WorkerPreloadResourceNG;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogUtils;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_render.render.WVRenderImpl;
import com.alibaba.triver.triver_render.utils.RenderPreloadUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRJsApiHandler;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.alibaba.triver.utils.CommonUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Engine for mini apps and shops; subclasses can override canUsePreloadRender, canUsePreloadWorker
 * and handleUCDisable to change which preloads are reused and how a missing UC core is handled.
 */
public class MiniappEngineImpl extends ABSTriverEngine implements Serializable {

    /**
     * Only used when recording a preload-hit monitor point fails.
     */
    private static final String TAG = "TriverEngineImpl";

    /**
     * Worker returned by the last workerCreate; destroyed in onDestroy before the base class tears
     * down.
     */
    private Worker mWorker = null;

    /**
     * Started in the constructor; every render gets a Handler on this thread's looper, so all
     * renders of one engine share the same channel thread until onDestroy quits it.
     */
    private HandlerThread mRenderChannelThread;

    /**
     * Armed for the page's app on each renderCreate and destroyed in onDestroy.
     */
    private ShopDowngraderRuntimeTimer downgraderRuntimeTimer = new ShopDowngraderRuntimeTimer();

    //先尝试使用QJS的逻辑
    private volatile boolean useQjs;

    /**
     * The thread must be running before renderCreate asks for its looper, so it is started here
     * whichever source supplied it.
     */
    public MiniappEngineImpl(String appId, Node appStartNode) {
        super(appId, appStartNode);
        IExecutorProxy executorProxy = RVProxy.get(IExecutorProxy.class);
        if (executorProxy != null && TROrangeController.enableNewExecutor()) {
            // With the new executor switch on, the thread comes from the executor proxy; a null
            // result falls through to a thread created here.
            mRenderChannelThread = executorProxy.getHandlerThread("TriverRenderChannelThread");
        }
        if (mRenderChannelThread == null) {
            mRenderChannelThread = new HandlerThread("TriverRenderChannelThread");
        }
        mRenderChannelThread.start();
        // Runs after the thread start; it only sets useQjs and may update the current app's scene
        // params.
        qjsTask(appId);
    }

    /**
     * With no QJSUsableProxy, useQjs keeps its default false and nothing is written. Otherwise the
     * proxy's answer is stored, and when the current app has the same id, its scene params get
     * "jSEngine" set to QJS or V8 so later readers see the engine actually chosen.
     */
    private void qjsTask(String appId) {
        QJSUsableProxy qjsUsableProxy = RVProxy.get(QJSUsableProxy.class);
        if (qjsUsableProxy == null) {
            return;
        }
        useQjs = qjsUsableProxy.qjsUsable(appId);
        App currentApp = AppLifecycleExtension.getCurrentApp();
        //qjs灰度使用,更新jSEngine参数为可信参数
        if (currentApp != null && TextUtils.equals(currentApp.getAppId(), appId) && currentApp.getSceneParams() != null) {
            currentApp.getSceneParams().putString("jSEngine", useQjs ? JSEngineType.QJS.name() : JSEngineType.V8.name());
        }
    }

    /**
     * The value can change after construction, because canUsePreloadWorker re-queries the proxy
     * and overwrites it.
     */
    public boolean isUseQjs() {
        return useQjs;
    }

    @Override
    protected void initEngine(InitParams initParam, ABSTriverEngineInitCallback callback) {
        try {
            // 初始化U4，如果是false卡住初始化
            if (!WMLTRWebView.isU4Core()) {
                if (!"AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
                    if (handleUCDisable(callback)) {
                        return;
                    }
                    // Blocks the calling thread while the core initialises; the result is re-read
                    // afterwards instead of assumed.
                    WMLTRWebView.waitForU4Core();
                    if (WMLTRWebView.isU4Core()) {
                        callback.success();
                    } else {
                        callback.fail("-9001", "uc core init fail");
                    }
                    return;
                } else {
                    callback.fail("-9001", "uc core init fail");
                }
            }
            callback.success();
        } catch (Exception e) {
            // Any exception, including a null IEnvProxy, is reported with the same -9001 code as a
            // failed core init.
            callback.fail("-9001", "uc core init fail");
        }
    }

    @Override
    protected Render renderCreate(Activity activity, Node node, CreateParams createParam) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Render", "Start create render");

        if (TROrangeController.enableWVJSBridgeEnable()) {
            WVJsBridge.getInstance().setEnabled(true);
        }
        Page page = (Page) node;
        App app = page != null ? page.getApp() : null;
        //show prefetch debug tool in debug mode
        if (app != null && app.getStartParams() != null && app.getStartParams().getBoolean("enableAnalytics", true)) {
            showPrefetchDebugPanel(activity, node);
        }
        try {
            if (page != null) {
                //标注小程序应用
                if (!TRiverUrlUtils.isShop(page.getApp())) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("isMiniApp", "true");
                    RVProxy.get(ITriverMonitorProxy.class).updatePageProperties(page.getPageContext().getActivity(), properties);
                }
                if (!TRiverUrlUtils.isShop(page.getApp())) {
                    HashMap<String, String> properties = new HashMap<>();
                    properties.put("fromMiniApp", "true");
                    RVProxy.get(ITriverMonitorProxy.class).updateNextPageProperties(page.getPageContext().getActivity(), properties);
                }
            }

            if (page != null && downgraderRuntimeTimer != null) {
                downgraderRuntimeTimer.setShopRuntimeDowngradeTimer(page.getApp());
            }

            // A snapshot file for the app makes both create paths skip the preloaded WebView: the
            // shop path always, the common path only on the first tab or first page.
            ISnapshotProxy snapshotProxy = RVProxy.get(ISnapshotProxy.class);
            boolean snapShotFileExist = false;
            if (snapshotProxy != null && snapshotProxy.isSnapshotFileExist(page.getApp())) {
                snapShotFileExist = true;
            }

            WMLTRWebView webview;
            if (TRiverUrlUtils.isShop(page.getApp())) {
                webview = createRenderForShop2(page, snapShotFileExist);
            } else {
                webview = createRenderForCommon(page, snapShotFileExist);
            }
            // Each render gets its own Handler, but all of them share this engine's single channel
            // thread.
            Handler renderChannelHandle = new Handler(mRenderChannelThread.getLooper());
            return new WVRenderImpl(this, activity, page, createParam, webview, renderChannelHandle);
        } catch (Throwable throwable) {
            ShopEngineDowngrader.downgradeToWeex(app, null);
            return null;
        }
    }

    @Override
    protected Worker workerCreate(Context context, Node node, String workerId, String userAgent) {
        WVRenderPreLoadJob.setHasRegisterWorker(true);
        PreloadScheduler.UA = userAgent;
        App app = (App) node.bubbleFindNode(App.class);
        try {
            mWorker = createJSIWorker(app, userAgent, workerId);
        } catch (Exception e) {
            ShopEngineDowngrader.downgradeToWeex(app, null);
        }
        return mWorker;
    }

    @Override
    protected void onDestroy() {
        if (mWorker != null) {
            mWorker.destroy();
        }
        super.onDestroy();
        try {
            // quitSafely (API 18+) lets messages that are already due finish; older devices fall
            // back to quit, which drops all pending messages.
            if (android.os.Build.VERSION.SDK_INT >= 18) {
                mRenderChannelThread.quitSafely();
            } else {
                mRenderChannelThread.quit();
            }
            // Inside the same try, so a failure while quitting the thread also skips destroying
            // the timer.
            if (downgraderRuntimeTimer != null) {
                downgraderRuntimeTimer.destroy();
            }
        } catch (Throwable e) {
            RVLogger.e("mRenderChannelThread quit error", e);
        }
    }

    /**
     * 校验worker与app的ng是否匹配
     *
     */
    private boolean workerAndAppNgIsSame(App app, TRVJSIWorker worker) {
        if (app == null || worker == null) {
            return false;
        }
        return TRiverUtils.isAppx2(app) == worker.isPreloadAppXNG();
    }

    /**
     * 提供普通小程序和店铺JSIWorker创建
     */
    private TRVJSIWorker createJSIWorker(App app, String userAgent, String workerId) {
        TRVJSIWorker worker = null;

        //取出preloadWorker
        long startToken = app != null ? app.getStartToken() : -1;
        // Non-appx2 apps read the shop or the normal worker result, and appx2 apps read the NG
        // result; only the shop branch also checks plugin versions.
        if (!TRiverUtils.isAppx2(app)) {
            if (TRiverUrlUtils.isShop(app)) {
                ShopWorkerPreloadResource shopWorkerPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, ShopWorkerPreloadResource.class);
                if (shopWorkerPreloadResource != null) {
                    worker = shopWorkerPreloadResource.getWorker();
                    boolean isMatch = checkWorkerPreloadPluginVersionIsMatch(app, worker);
                    if (!isMatch) {
                        // Destruction is delayed, so the mismatched worker lives on for ten
                        // seconds while the local reference is dropped.
                        destoryCanNotUseWorker(worker);
                        worker = null;
                    }
                }
            } else {
                WorkerPreloadResource workerPreloadResource = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, WorkerPreloadResource.class);
                if (workerPreloadResource != null) {
                    worker = workerPreloadResource.getWorker();
                }
            }
        } else {
            //Appx,对于NG走新的逻辑
            WorkerPreloadResourceNG workerPreloadResourceNG = PreloadScheduler.getInstance().getAndRemoveReadyResult(startToken, WorkerPreloadResourceNG.class);
            if (workerPreloadResourceNG != null) {
                worker = workerPreloadResourceNG.getWorker();
            }
        }
        // A null worker also fails here; destroying null is a no-op, and the log is sent only for
        // a real worker whose appx hash differs.
        boolean match = isWorkerAppxVersionMatch(worker);
        if (!match) {
            if (worker != null) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker appX version not match");
            }
            destoryCanNotUseWorker(worker);
            worker = null;
        }

        //校验NG版本
        if (!workerAndAppNgIsSame(app, worker)) {
            destoryCanNotUseWorker(worker);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "preload worker ng is not match app ng");
            worker = null;
        }

        //插件代码
        AppModel appModel = app.getData(AppModel.class);
        List<PluginModel> plugins = null;
        // An empty plugin list is treated like none, so the new worker gets null rather than an
        // empty list.
        if (appModel != null && appModel.getAppInfoModel() != null && appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
            plugins = appModel.getAppInfoModel().getPlugins();
        }
        final TRVJSIWorker finalWorker;
        boolean workerPreloadValid = true;
        // Reuse needs all three: a worker, one built by preload, and one whose JS engine passes
        // canUsePreloadWorker.
        if (worker == null || !worker.isPreload()) {
            workerPreloadValid = false;
        } else if (!canUsePreloadWorker(app, worker)) {
            workerPreloadValid = false;
        }

        if (workerPreloadValid) {
            finalWorker = worker;
            // monitor point
            JSONObject extras = new JSONObject();
            extras.put("workerPreloadCtx", worker.getSessionId());
            RemoteLogPoint remoteLogPoint = ExtensionPoint.as(RemoteLogPoint.class).node(app).create();
            remoteLogPoint.eventLog("Triver/Runtime/Worker", "WORKER_PRELOAD_HIT", AppManagerUtils.getSessionId(app), app, extras);
            //复用worker时需要重新设置app数据
            worker.setApp(app);
            worker.updateWorkerId(app);
            // setRenderReady is posted to the worker's own handler thread, while the new-worker
            // branch calls it directly on the caller's thread.
            worker.getWorkerHandler().post(new Runnable() {
                @Override
                public void run() {
                    finalWorker.setRenderReady();
                }
            });
            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            // The "callRenderReady" point is added only once per launch monitor record.
            if (monitorData != null && !monitorData.containsKey("callRenderReady")) {
                monitorData.addPoint("callRenderReady");
            }
        } else {
            // create new worker
            finalWorker = new TRVJSIWorker(app, userAgent, plugins, null, null);
            finalWorker.setWorkerId(workerId);
            finalWorker.AlipayJSBridgeReady();
            finalWorker.setRenderReady();
            LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
            if (monitorData != null && !monitorData.containsKey("callRenderReady")) {
                monitorData.addPoint("callRenderReady");
            }
        }

        //如果没有preload资源，不是可用的，进行一个销毁操作
        if (!workerPreloadValid) {
            destoryCanNotUseWorker(worker);
        }

        // True only on the reuse path, since a newly built worker is never the same object as the
        // preloaded candidate.
        if (worker == finalWorker) {
            if (TRiverUrlUtils.isShop(app)) {
                showShopWorkerPreCallApi(finalWorker);
            }
            TRiverUtils.toastInDebug("JSI Worker 预启动命中", app);
            if (app != null) {
                RVLogger.printPerformanceLog("Worker", "Worker preload 命中");
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(app);
                if (monitorData != null) {
                    monitorData.addPoint("workerPreloadHit");
                }
            }
        }

        return finalWorker;
    }

    /**
     * 检查worker是否能使用
     */
    protected boolean canUsePreloadWorker(App app, TRVJSIWorker worker) {
        //V8是否可用
        if (!useQjs) {
            return worker.getJSEngineType() == JSEngineType.V8;
        } else {
            // 动态检测qjs可用性是否发生变化
            QJSUsableProxy qjsUsableProxy = RVProxy.get(QJSUsableProxy.class);
            useQjs = qjsUsableProxy != null && qjsUsableProxy.qjsUsable(getAppId());
            return !useQjs && worker.getJSEngineType() == JSEngineType.V8;
        }
    }

    /**
     * worker版本校验,新增appx版本校验逻辑
     *
     */
    private boolean isWorkerAppxVersionMatch(TRVJSIWorker preloadWorker) {
        if (preloadWorker == null) {
            return false;
        }
        NormalResourcePackage normalResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (preloadWorker.isPreloadAppXNG()) {
            normalResourcePackage = AppxLoadUtils.getAppx2PackageFromRAM();
        }
        if (normalResourcePackage == null) {
            return false;
        }
        if (normalResourcePackage.hashCode() != preloadWorker.getAppxVersionHashCode()) {
            return false;
        }
        return true;
    }

    /**
     * 销毁不能使用的worker
     */
    private void destoryCanNotUseWorker(final TRVJSIWorker worker) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (worker != null) {
                        worker.destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10000);
    }

    /**
     * Needs a top render for the activity and a TRJsApiHandler on the worker. The pre-called API
     * names are joined one per line, so {a, b} gives "a\nb\n". The alert is shown only when at
     * least one name exists.
     */
    private void showShopWorkerPreCallApi(TRVJSIWorker finalWorker) {
        if (getTopRender() == null) {
            return;
        }

        if (finalWorker == null) {
            return;
        }

        Activity activity = getTopRender().getActivity();
        if (finalWorker.getJsApiHandler() instanceof TRJsApiHandler) {
            TRJsApiHandler jsApiHandler = (TRJsApiHandler) finalWorker.getJsApiHandler();
            Set<String> preCallApiSet = jsApiHandler.getPreCallApiSet();

            StringBuilder sb = new StringBuilder();
            for (String api : preCallApiSet) {
                sb.append(api).append("\n");
            }

            if (sb.length() != 0) {
                TRiverUtils.alertInDebug(activity, sb.toString(), "店铺Worker预加载信息");
            }
        }
    }

    /**
     * 检查worker预加载时加载插件的版本是否与app需要的插件版本匹配
     *
     */
    private boolean checkWorkerPreloadPluginVersionIsMatch(App app, TRVJSIWorker preloadWorker) {
        // 是否是renderOnly链路
        if (TRiverUtils.isFastMode(app)) {
            return true;
        }
        if (app == null) {
            return false;
        }
        AppModel data = app.getData(AppModel.class);
        if (data == null) {
            return false;
        }
        AppInfoModel appInfoModel = data.getAppInfoModel();
        if (appInfoModel == null) {
            return false;
        }
        List<PluginModel> plugins = appInfoModel.getPlugins();
        if (plugins == null) {
            return true;
        }
        for (PluginModel pluginModel : plugins) {
            String appId = pluginModel.getAppId();
            boolean thisPluginPreloaded = preloadWorker.isThisPluginPreloaded(appId);
            if (!thisPluginPreloaded) {
                continue;
            }
            String pluginModelVersion = pluginModel.getDeveloperVersion();
            String preloadVersion = preloadWorker.getPreloadPluginVersion(appId);
            if (!TextUtils.equals(pluginModelVersion, preloadVersion)) {
                String pageLog = "plugin = " + appId + " preload plugin version = " + preloadVersion + " , pluginModel version is = " + pluginModelVersion + ", not match";
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopWorker", pageLog);
                return false;
            }
        }
        return true;
    }

    /**
     * 检查预加载渲染资源的appx版本是否与内存中的appx版本是一致
     *
     */
    private boolean checkPreloadRenderAppxVersionIsMatch(RenderPreloadResource renderPreloadResources, Page page) {
        // 是否是renderOnly链路
        if (page != null && TRiverUtils.isFastMode(page.getApp())) {
            return true;
        }
        if (renderPreloadResources == null) {
            return false;
        }
        NormalResourcePackage normalResourcePackage = AppxLoadUtils.getAppxPackageFromRAM();
        if (TRiverUtils.isAppx2(page)) {
            normalResourcePackage = AppxLoadUtils.getAppx2PackageFromRAM();
        }
        if (normalResourcePackage == null) {
            return false;
        }
        if (renderPreloadResources.getAppxDepolyVersion() != normalResourcePackage.hashCode()) {
            return false;
        }
        return true;
    }

    /**
     * 检查模板版本是否与APP需要的一致
     */
    private boolean checkTemplateConfigIsMatch(RenderPreloadResource resource, App app) {
        // 是否是renderOnly链路
        if (TRiverUtils.isFastMode(app)) {
            return true;
        }

        if (app == null || resource == null) {
            return false;
        }
        AppModel data = app.getData(AppModel.class);
        if (data == null) {
            return false;
        }
        AppInfoModel appInfoModel = data.getAppInfoModel();
        TemplateConfigModel templateConfig = appInfoModel.getTemplateConfig();
        if (templateConfig == null) {
            return false;
        }
        String appVersion = templateConfig.getTemplateVersion();
        String webViewVersion = resource.getTemplateVerion();
        if (appVersion != null) {
            return appVersion.equals(webViewVersion);
        }
        return false;
    }

    /**
     * 创建渲染容器创建逻辑
     */
    private WMLTRWebView createRenderForShop2(Page page, boolean snapshootEnable) {
        // use snapShot
        if (snapshootEnable) {
            addRenderPreloadMissPointBySnapshotEnable(page);
            return null;
        }
        //判断是不是支持渲染容器预启动
        if (!CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(page.getApp()))) {
            RVLogger.e("Render", "preload switch disable");
            return null;
        }
        RenderPreloadResource shopRenderPreloadResource = page.getData(RenderPreloadResource.class);
        // Page data is cleared as soon as the resource is read, so a later render of this page
        // cannot pick up the same WebView.
        page.setData(RenderPreloadResource.class, null);

        //降级为普通渲染容器
        if (shopRenderPreloadResource == null) {
            shopRenderPreloadResource = page.getData(BasicMiniAppRenderPreloadResource.class);
            page.setData(BasicMiniAppRenderPreloadResource.class, null);
        }
        //兼容有host栈，无预加载渲染容器情况
        if (shopRenderPreloadResource == null) {
            return null;
        }

        if (!RenderPreloadUtils.checkUrlAndReport(page)) {
            destroyRenderPreloadResource(shopRenderPreloadResource);
            return null;
        }

        if (!canUsePreloadRender(page.getApp(), shopRenderPreloadResource)) {
            destroyRenderPreloadResource(shopRenderPreloadResource);
            return null;
        }

        // 校验appx版本是不是相同
        boolean isAppxValid = checkPreloadRenderAppxVersionIsMatch(shopRenderPreloadResource, page);
        if (!isAppxValid) {
            // On an appx mismatch only a miss point is recorded; the resource has already been
            // removed from page data.
            addRenderPreloadMissPointByAppXMiss(page);
            return null;
        }

        // Basic mini-app resources hit here, before the template and plugin checks below.
        if (shopRenderPreloadResource instanceof BasicMiniAppRenderPreloadResource) {
            // 埋monitor点
            JSONObject extras = new JSONObject();
            extras.put("renderPreloadCtx", shopRenderPreloadResource.getSessionId());
            RemoteLogUtils.eventLog("Triver/Runtime/Render", "RENDER_PRELOAD_HIT", AppManagerUtils.getSessionId(page), page, extras);
            addRenderPreloadHitMonitor(page, shopRenderPreloadResource.getWebView().isTemplateRender());
            return shopRenderPreloadResource.getWebView();
        }

        if (!shopRenderPreloadResource.getWebView().isTemplateRender()) {
            addRenderPreloadHitMonitor(page, shopRenderPreloadResource.getWebView().isTemplateRender());
            return shopRenderPreloadResource.getWebView();
        }

        // 校验模板版本是否一致，如果模板版本不一致直接降级
        if (!checkTemplateConfigIsMatch(shopRenderPreloadResource, page.getApp())) {
            destroyRenderPreloadResource(shopRenderPreloadResource);
            addRenderPreloadMissPointByTemplateVersionMiss(page);
            return null;
        }

        //校验插件版本,标签插件版本动态变更的销毁保护
        if (!checkRenderPluginVersion(shopRenderPreloadResource, page.getApp())) {
            destroyRenderPreloadResource(shopRenderPreloadResource);
            addRenderPreloadMissPointByPluginVersionMissMatch(page);
            return null;
        }

        if (page != null) {
            // 埋monitor点
            JSONObject extras = new JSONObject();
            extras.put("renderPreloadCtx", shopRenderPreloadResource.getSessionId());
            RemoteLogPoint remoteLogPoint = ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create();
            remoteLogPoint.eventLog("Triver/Runtime/Render", "RENDER_PRELOAD_HIT", AppManagerUtils.getSessionId(page), page, extras);
        }
        addRenderPreloadHitMonitor(page, shopRenderPreloadResource.getWebView().isTemplateRender());
        return shopRenderPreloadResource.getWebView();
    }

    /**
     * check渲染层需要的插件版本和预加载输出的插件是否一致，不一致的情况下直接降级，不要预加载render层功能
     *
     */
    private boolean checkRenderPluginVersion(RenderPreloadResource resource, App app) {
        WMLTRWebView webView = resource.getWebView();
        List<PluginModel> pluginsByNode = TRiverUtils.getPluginsByNode(app);
        if (pluginsByNode == null) {
            return true;
        }
        for (PluginModel pluginModel : pluginsByNode) {
            if (pluginModel == null) {
                continue;
            }
            boolean thisPluginPreloaded = webView.isThisPluginPreloaded(pluginModel.getAppId());
            if (!thisPluginPreloaded) {
                //不是render预加载的插件，直接跳过
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopRender", "plugin = " + pluginModel.getAppId() + " not preload ，skip");
                continue;
            }
            String pluginModelVersion = pluginModel.getDeveloperVersion();
            String preloadVersion = webView.getLoadedPluginVersion(pluginModel.getAppId());
            if (!TextUtils.equals(pluginModelVersion, preloadVersion)) {
                String pageLog = "plugin = " + pluginModel.getAppId() + " preload plugin version = " + preloadVersion + " , pluginModel version is = " + pluginModelVersion + ", not match";
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopRender", pageLog);
                return false;
            } else {
                String pageLog = "plugin = " + pluginModel.getAppId() + " version check is ok , version = " + pluginModelVersion;
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("ShopRender", pageLog);
            }
        }

        return true;
    }

    /**
     * 销毁渲染资源
     *
     */
    private void destroyRenderPreloadResource(RenderPreloadResource shopRenderPreloadResource) {
        if (shopRenderPreloadResource != null) {
            try {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RVLogger.e("Render", "release missed webview");
                        shopRenderPreloadResource.releaseResource();
                    }
                }, 10000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建渲染引擎创建逻辑
     */
    private WMLTRWebView createRenderForCommon(Page page, boolean snapshotEnable) {

        if (TRiverUrlUtils.isRemoteX(page)) {
            return null;
        }

        if (snapshotEnable) {
            if (TRiverUtils.isFirstTab(page) || TRiverUtils.isFirstPage(page)) {
                addRenderPreloadMissPointBySnapshotEnable(page);
                return null;
            }
        }

        WMLTRWebView webView = null;
        //判断是不是支持渲染容器预启动
        boolean appx2 = TRiverUtils.isAppx2(page);
        RenderPreloadResource renderPreloadResource = page.getData(appx2 ? BasicNGRenderPreloadResource.class : BasicMiniAppRenderPreloadResource.class);
        // The URL check runs only when a resource exists; canUsePreloadRender is also called when
        // the resource is null.
        if (renderPreloadResource != null && !RenderPreloadUtils.checkUrlAndReport(page)) {
            destroyRenderPreloadResource(renderPreloadResource);
            return null;
        }
        if (!canUsePreloadRender(page.getApp(), renderPreloadResource)) {
            destroyRenderPreloadResource(renderPreloadResource);
            return null;
        }
        // With the vhost switch off, the resource stays in page data and is neither used nor
        // released here.
        if (CommonUtils.isRrenderPreloadVHost(CommonUtils.getVhost(page.getApp()))) {
            //如果有预加载，先取出来，用完就销毁
            page.setData(appx2 ? BasicNGRenderPreloadResource.class : BasicMiniAppRenderPreloadResource.class, null);
            if (renderPreloadResource != null) {
                // 校验appx版本是不是相同
                boolean isAppxValid = checkPreloadRenderAppxVersionIsMatch(renderPreloadResource, page);
                if (isAppxValid) {
                    webView = renderPreloadResource.getWebView();
                    // 埋monitor点
                    JSONObject extras = new JSONObject();
                    extras.put("renderPreloadCtx", renderPreloadResource.getSessionId());
                    RemoteLogPoint remoteLogPoint = ExtensionPoint.as(RemoteLogPoint.class).node(page.getApp()).create();
                    remoteLogPoint.eventLog("Triver/Runtime/Render", "RENDER_PRELOAD_HIT", AppManagerUtils.getSessionId(page), page, extras);
                } else {
                    addRenderPreloadMissPointByAppXMiss(page);
                }
            }

            //预加载webview命中
            if (webView != null) {
                addRenderPreloadHitMonitor(page, false);
            } else {
                // Also reached when there was no resource or its appx version differed; a null
                // resource is ignored by the release.
                destroyRenderPreloadResource(renderPreloadResource);
                RVLogger.e("Render", "Webview preLoad miss");
            }
        } else {
            RVLogger.e("Render", "preload switch disable");
        }
        return webView;
    }

    /**
     * add render preload miss point by appx version miss.
     *
     */
    private void addRenderPreloadMissPointByAppXMiss(Page page) {
        RVLogger.e("Render", "Preload Render APPX version do not match the appx version in memory.");
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (monitorData != null) {
            monitorData.addPoint("renderPreloadAppxMiss");
        }
    }

    /**
     * add preload hit log.
     */
    private void addRenderPreloadHitMonitor(Page page, boolean isTemplateSnapShot) {
        RVLogger.e("Render", "Webview preLoad hit");
        RVLogger.printPerformanceLog("Render", "Render preload 命中");
        if (page != null) {
            try {
                TRiverUtils.toastInDebug("命中 Render预启", page);
                LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
                if (monitorData != null) {
                    monitorData.addPoint("renderPreloadHit");
                }
                if (isTemplateSnapShot && monitorData != null) {
                    monitorData.addPoint("templateSnapshotHit");
                }
                LaunchMonitorData monitorData1 = LaunchMonitorUtils.getPageMonitorData(page);
                if (monitorData1 != null) {
                    monitorData1.addPoint("secondRenderPreloadHit");
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "snapshot hit monitor error!");
            }
        }
    }

    /**
     * add to monitor when not use preload
     *
     */
    private void addRenderPreloadMissPointBySnapshotEnable(Page page) {
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (monitorData != null) {
            monitorData.addPoint("renderPreloadSnapshotMiss");
        }
        RVLogger.e("Render", "snapshot enable , will not use preload webView");
    }

    /**
     * add log when preload template version not match
     *
     */
    private void addRenderPreloadMissPointByTemplateVersionMiss(Page page) {
        LaunchMonitorData monitorData = LaunchMonitorUtils.getSubMonitorData(page);
        if (monitorData != null) {
            monitorData.addPoint("renderPreloadTemplateVersionMiss");
        }
        RVLogger.e("Render", "template version miss , will not use preload webView");
    }

    /**
     * add log when preload plugin not match
     *
     */
    private void addRenderPreloadMissPointByPluginVersionMissMatch(Page page) {
        RVLogger.e("Render", "plugin version not match , will not use preload webView");
    }

    /**
     * Only in a debug APK. After a 2000 ms delay on the main thread, a red "Prefetch" label is
     * added to the decor view at the start edge, centred vertically. Tapping it asks the analytics
     * extension point to show the prefetch activity for this node. Any error is only printed.
     */
    private void showPrefetchDebugPanel(final Activity activity, final Node node) {
        if (!CommonUtils.isApkDebug()) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    return;
                }
                try {
                    View decorView = activity.getWindow().getDecorView();
                    if (decorView == null) {
                        return;
                    }
                    if (decorView instanceof ViewGroup) {
                        ViewGroup parent = ((ViewGroup) decorView);
                        TextView prefetchTextView = new TextView(activity);
                        prefetchTextView.setText("Prefetch");
                        prefetchTextView.setTextColor(Color.RED);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                        parent.addView(prefetchTextView, layoutParams);

                        prefetchTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((TriverAnalyticsPoint) ExtensionPoint.as(TriverAnalyticsPoint.class).create()).showPrefetchActivity(activity, node);
                            }
                        });
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    /**
     * Accepts every resource here, including null; subclasses can veto reuse of a preloaded
     * render.
     */
    protected boolean canUsePreloadRender(App app, RenderPreloadResource resource) {
        return true;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setup(Bundle startParams, Bundle sceneParams, EngineSetupCallback callback) {
    }

    @Override
    public String getInstanceId() {
        return null;
    }

    /**
     * Returning true makes initEngine return before waiting for the U4 core, without calling the
     * callback there.
     */
    protected boolean handleUCDisable(ABSTriverEngineInitCallback callback) {
        return false;
    }

    @Override
    protected boolean needWorker() {
        return true;
    }
}
