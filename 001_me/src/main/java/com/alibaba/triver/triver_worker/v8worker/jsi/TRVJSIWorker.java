/*
 * Extends the base V8 worker with launch behaviour for one mini-app: it registers a native-plugin
 * delegate and starts the engine by reflection before startup parameters are pushed, injects a
 * client config script once before the framework script runs, and brackets each script run with
 * timing logs and error reports for empty scripts. It also keeps preload state (flag, plugin
 * versions, framework hash, worker id) that later drives loading of a prefetch.js script.
 * Message-channel posting is gated by a cached per-app check. The app field is shared by most
 * methods, and setApp keeps it in sync with the JS API handler and the import-script callback.
 */
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.app.Application;
import android.os.Bundle;
import android.os.HandlerThread;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.v8worker.ImportScriptsCallback;
import com.alibaba.ariver.v8worker.JsApiHandler;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.alibaba.ariver.v8worker.V8Worker;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alibaba.triver.kit.api.utils.TRiverUrlUtils;
import com.alibaba.triver.mc.UCMessageChannel;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.uc.webview.export.WebMessagePort;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import p.r.o.x.y.PrivacyApi;

public class TRVJSIWorker extends V8Worker {

    /**
     * Set after the first injection in beforeAppXExecute, so the client config script runs at most
     * once per worker, even if that hook fires again.
     */
    private boolean dslExec = false;
    //是否预加载
    private volatile boolean preload = false;
    //预加载插件版本，key-pluginName，value-版本
    private Map<String, String> preloadPluginVersionMap = new ConcurrentHashMap<String, String>();
    // Worker实例关联的 appx 版本 hashcode
    private int appxVersionHashCode = 0;
    //预加载相关信息
    private boolean preloadAppXNG = false;
    //关联的App
    private App app;
    //sessionId
    protected String sessionId;

    /**
     * Three states: null means not yet computed. It is filled and cached only once the worker has
     * an appId; see isMessageChannelEnabled.
     */
    private volatile Boolean inMCWhiteList = null;

    /**
     * Keeps its own reference to the app; setApp replaces it later, and it stays null-checked
     * everywhere because a preloaded worker may start without one.
     */
    public TRVJSIWorker(App app, String pageCreationTraceId, @Nullable List<PluginModel> plugins, @Nullable HandlerThread handlerThread, CountDownLatch workerTaskLock) {
        super(app, pageCreationTraceId, plugins, handlerThread, workerTaskLock);
        this.app = app;
    }

    private void setV8PluginDelegateIfNeeded(App app) {
        // Registers nothing when there is no app or the remote config switch is off, leaving the
        // base delegate unchanged.
        if (app == null || !TROrangeController.shouldLoadFCanvasJSIPlugin()) {
            return;
        }

        setNativePluginDelegate(new V8NativePluginDelegate() {
            @Override
            public String[] onInitPlugins(V8Worker v8Worker, Bundle params) {
                // Each name from V8Proxy gets a "_jsi" suffix and is trimmed, and the HashSet
                // drops duplicates, so ["canvas", "canvas"] yields {"canvas_jsi"}. Returns null
                // when the appId is empty, the proxy gives no names, or nothing survives trimming.
                // The returned array's order is not the proxy's order.
                String appId = v8Worker.getAppId();
                if (!TextUtils.isEmpty(appId)) {
                    V8Proxy v8Proxy = RVProxy.get(V8Proxy.class);
                    String[] pluginNameList = v8Proxy.getV8PluginNameList(appId, params);
                    if (pluginNameList != null && pluginNameList.length > 0) {
                        Set<String> pluginNameSets = new HashSet<>();
                        int length = pluginNameList.length;
                        for (int i = 0; i < length; i++) {
                            String pluginName = pluginNameList[i];
                            String jsiPluginName = pluginName + "_jsi";
                            addStringToSet(pluginNameSets, jsiPluginName);
                        }

                        if (!pluginNameSets.isEmpty()) {
                            String[] finalPlugins = pluginNameSets.toArray(new String[0]);
                            RVLogger.d("[FCanvas] V8NativePluginDelegate#onInitPlugins success: " + Arrays.toString(finalPlugins));
                            return finalPlugins;
                        }
                    }
                }
                return null;
            }

            @Override
            public void onPreLoadPlugins(String appId, String renderer, String[] plugins) {
                RVLogger.d("[FCanvas] V8NativePluginDelegate#onPreLoadPlugins : " + Arrays.toString(plugins));
            }
        });
        RVLogger.d("[FCanvas] setV8PluginDelegate success");
    }

    @Override
    public String getUserAgent() {
        return super.getUserAgent();
    }

    /**
     * Public way into the base bridge-ready logic. The onAlipayJSBridgeReady override below is
     * empty, so the base behaviour runs only when this method is called.
     */
    public void AlipayJSBridgeReady() {
        super.onAlipayJSBridgeReady();
    }

    @Override
    protected void doInjectStartupParamsAndPushWorker() {
        // set up native plugin for FCanvas
        if (app != null && TROrangeController.shouldLoadFCanvasJSIPlugin()) {
            // The delegate is set first, then the engine is started, and only then does the base
            // class inject parameters and push the worker, so both are in place before native
            // plugins register.
            setV8PluginDelegateIfNeeded(app);
            // 在注册 native plugin 之前通过反射初始化引擎
            try {
                Class<?> TRiverSDKClass = Class.forName("com.alibaba.triver.TRiverSDK");
                Method initTriverEngineMethod = TRiverSDKClass.getDeclaredMethod("initTriverEngine", Application.class);
                // The target method is static, so the receiver is null. The Application comes from
                // getApp() on the base worker, not from the local field.
                PrivacyApi.invoke(initTriverEngineMethod, null, (Application) this.getApp().getAppContext().getContext().getApplicationContext());
                RVLogger.d("[FCanvas] try load v8 before native plugin register");
            } catch (Throwable throwable) {
                // A failure is only logged; startup continues through the base call below.
                RVLogger.e("unexpected error: ", throwable);
            }
        }
        super.doInjectStartupParamsAndPushWorker();
    }

    @Override
    protected void beforeAppXExecute() {
        super.beforeAppXExecute();
        if (!dslExec) {
            // Runs on the framework JS context, before the base class goes on to execute the
            // framework script.
            executeScript(FileUtils.getClientExtendConfig(), "Inject CLIENT_EXTEND_CONFIG", getAppxJSContext());
            dslExec = true;
        }
    }

    @Override
    public void setRenderReady() {
        super.setRenderReady();

        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        // Adds the point at most once per monitor record, so repeated render-ready calls keep the
        // first timestamp.
        if (launchMonitorData != null && !launchMonitorData.containsKey("renderReady")) {
            launchMonitorData.addPoint("renderReady");
        }
    }

    @Override
    public void doExecuteScript(String script, String fileName, JSContext jsContext) {
        // Timing logs are sent only for named scripts, and they surround only the base execution.
        if (!TextUtils.isEmpty(fileName)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "Start Execute JavaScript: " + fileName);
        }
        super.doExecuteScript(script, fileName, jsContext);
        if (!TextUtils.isEmpty(fileName)) {
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "End Execute JavaScript: " + fileName);
        }
        // url加载完，先判断code是不是有内容，如果为空，则提示白屏
        String resourceName = "";
        String errorCode = "";
        // The branches are tested in order, so the default plugin URL from getPluginUrl, which
        // also ends in index.worker.js, is reported as pluginNull, not appJSNull. An empty script
        // whose name matches none of the three patterns is not reported.
        if (!TextUtils.isEmpty(fileName) && TextUtils.isEmpty(script)) {
            // 加载插件为空
            if (fileName.contains("hybrid.miniapp.taobao.com/__plugins__")) {
                // The error code differs depending on whether TRiverUrlUtils.isShop reports this
                // app as a shop.
                errorCode = TRiverUrlUtils.isShop(getApp())?"-10":"-600010";
                resourceName = "pluginNull";
                // worker主代码为空
            } else if (fileName.contains("index.worker.js")) {
                errorCode = TRiverUrlUtils.isShop(getApp())?"-11":"-600011";
                resourceName = "appJSNull";
                // AppX 文件为空
            } else if (fileName.contains("af-appx.worker.min.js")) {
                // preloadAppx 文件为空
                if(getApp() == null){
                    errorCode = "-10000";
                    resourceName = "workerPreloadAppxNull";
                // appx 为空
                }else{
                    errorCode = TRiverUrlUtils.isShop(getApp())?"-12":"-600012";
                    resourceName = "appxNull";
                }
            }
            if (!TextUtils.isEmpty(resourceName)) {
                Map<String, Object> params = new HashMap<>();
                params.put("resourceUrl", resourceName);
                // The active page is passed when there is an app; otherwise the error is reported
                // without a page.
                RVProxy.get(RVMonitor.class).error(getApp()!=null?getApp().getActivePage():null, "RV_NATIVE_CUSTOM_ERROR",
                        errorCode, "Worker 页面资源丢失，页面白屏", new HashMap<>(), params);
            }
        }
    }

    @Override
    public void loadPlugin(String pluginName) {
        // With a valid app and name, WASM loading for the plugin is tried by reflection first. Any
        // failure, including the class being absent, is logged at debug level. The base loadPlugin
        // runs on every path.
        if (app != null && !TextUtils.isEmpty(pluginName)) {
            try {
                String pluginUrl = getPluginUrl(pluginName);
                Class<?> WasmInitPointClass = Class.forName("com.alibaba.triver.wasm.WasmInitPoint");
                Method method = WasmInitPointClass.getDeclaredMethod("loadWASMForPlugin", App.class, String.class, String.class);
                PrivacyApi.invoke(method, null, app, pluginName, pluginUrl);
            } catch (Throwable e) {
                RVLogger.d("loadWASMForPlugin failed: " + e.getMessage());
            }
            super.loadPlugin(pluginName);
            return;
        }
        RVLogger.d("TRVJSIWorker#loadPlugin error. pluginId or App is invalid");
        super.loadPlugin(pluginName);
    }

    @Override
    public JsApiHandler createJsApiHandler() {
        // Built with the current app; setApp later pushes any replacement app into it.
        return new TRJsApiHandler(app, this);
    }

    @Override
    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker worker) {
        return new TRImportScriptCallback(app, worker);
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isPreload() {
        return this.preload;
    }

    @Override
    public void setApp(App app) {
        // The base class, this field, the JS API handler and the import-script callback are all
        // updated together, so later lookups through any of them see the same app.
        super.setApp(app);
        this.app = app;
        if (getJsApiHandler() != null) {
            getJsApiHandler().setApp(app);
        }
        if (getImportScriptsCallback() != null) {
            getImportScriptsCallback().setApp(app);
        }
    }

    public String updateWorkerId(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null) {
            return null;
        }
        String workerHost = appModel.getAppInfoModel().getVhost();
        String workerId = getWorkerId();
        if (workerId == null) {
            if (workerHost.startsWith("https://")) {
                workerId = workerHost + "/index.worker.js";
            } else {
                workerId = "https://" + workerHost + "/index.worker.js";
            }
            setWorkerId(workerId);
        }
        return workerId;
    }

    public void executePrefetchJs() {
        // Only a worker marked as preloaded, with code preload enabled, goes further. Note that
        // updateWorkerId and the first timing log run even if prefetching itself is then disabled
        // for this app.
        if (isPreload() && TROrangeController.enableWorkerCodePreload()) {
            String workerId = updateWorkerId(app);
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "worker code preload");
            if (app != null && TROrangeController.enablePrefetchJs(app) && workerId != null) {
                JSContext jsContext = getBizJSContext();
                // Prefers the business JS context and falls back to the framework context. If
                // neither exists yet, nothing is imported.
                if (jsContext == null) {
                    jsContext = getAppxJSContext();
                }
                if (jsContext != null) {
                    String prefetchPath = workerId.replace("index.worker.js", "prefetch.js");
                    doImportScripts(prefetchPath, jsContext);
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "do Prefetch Js");
                }
            }
        }
    }


    @Override
    public void terminate() {
        // The destroy event is logged after the base teardown, using the app field and a session
        // id from AppManagerUtils rather than the sessionId field.
        super.terminate();
        ((RemoteLogPoint) ExtensionPoint.as(RemoteLogPoint.class).node(app).create()).eventLog("Triver/Runtime/Worker", "WORKER_DESTROY",
                AppManagerUtils.getSessionId(app), app, null);
    }

    /**
     * 优先从 source 中get插件，取不到再使用默认插件地址
     */
    @Override
    public String getPluginUrl(String pluginName) {
        // The base class resolves the URL from the app's resources. A result starting with
        // "__plugin__" is treated as not found and replaced by the default plugin URL, which is
        // also used directly when there is no app; e.g. "foo" becomes
        // ".../__plugins__/foo/index.worker.js".
        String pluginUrl;
        if (app != null) {
            pluginUrl = super.getPluginUrl(pluginName);
            if (!pluginUrl.startsWith("__plugin__")) {
                return pluginUrl;
            }
        }
        //取不到就使用默认插件地址
        return "https://hybrid.miniapp.taobao.com/__plugins__/" + pluginName + "/index.worker.js";
    }

    public void setPreloadPluginVersion(String pluginName, String pluginVersion) {
        // Calls with a null name or version are ignored, and a later call for the same name
        // overwrites its version.
        if (pluginName != null && pluginVersion != null) {
            preloadPluginVersionMap.put(pluginName, pluginVersion);
        }
    }

    public String getPreloadPluginVersion(String pluginName) {
        if (pluginName == null) {
            return null;
        }
        return preloadPluginVersionMap.get(pluginName);
    }

    /**
     * A plugin counts as preloaded exactly when setPreloadPluginVersion stored a version for it.
     */
    public boolean isThisPluginPreloaded(String pluginName) {
        if (pluginName == null) {
            return false;
        }
        return preloadPluginVersionMap.containsKey(pluginName);
    }

    /**
     * Stays 0 until a caller sets it.
     */
    public void setAppxVersionHashCode(int appxVersionHashCode) {
        this.appxVersionHashCode = appxVersionHashCode;
    }

    public int getAppxVersionHashCode() {
        return this.appxVersionHashCode;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private void addStringToSet(final Set<String> set, String string) {
        // The value is trimmed before the emptiness check, so whitespace-only strings are dropped
        // as well as null and empty ones.
        string = string != null ? string.trim() : null;
        if (!TextUtils.isEmpty(string)) {
            set.add(string);
        }
    }

    public void setPreloadAppXNG(boolean appxNG) {
        this.preloadAppXNG = appxNG;
    }

    public boolean isPreloadAppXNG() {
        return this.preloadAppXNG;
    }

    @Override
    public boolean tryPostMessageByMessageChannel(int enc, String str) {
        // Returns false, without posting, when the channel is disabled, the renderer is not ready,
        // or no port exists for enc; otherwise it returns the result of the post.
        if (isMessageChannelEnabled() && isRenderReady()) {
            WebMessagePort webMessagePort = UCMessageChannel.getMessagePort(this, enc);
            if (webMessagePort != null) {
                return UCMessageChannel.tryPostMessage(this, str, webMessagePort);
            }
        }
        return false;
    }

    @Override
    public void prepareMessageChannel(final Page page) {
        if (!isMessageChannelEnabled()) {
            return;
        }
        // Port setup is posted to the main thread. A failure there is logged, not rethrown, so the
        // caller never sees it.
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                try {
                    UCMessageChannel.prepare(TRVJSIWorker.this, page);
                } catch (Throwable t) {
                    RVLogger.e(TRVJSIWorker.this.getLogTag(), "prepareMessageChannel Failed to create message ports", t);
                }
            }
        });
    }

    @Override
    public void onPageCreate(final Page page) {
        // The check is made once, when the page is created, and port preparation is put off until
        // the page's JS bridge is ready. The base onPageCreate runs either way.
        if (isMessageChannelEnabled() && isRenderReady()) {
            page.addJsBridgeReadyListener(new Page.JsBridgeReadyListener() {
                @Override
                public void onJsBridgeReady() {
                    prepareMessageChannel(page);
                }
            });
        }
        super.onPageCreate(page);
    }

    @Override
    public boolean isMessageChannelEnabled() {
        // The result is cached only once an appId exists. Example: the base check and the per-app
        // check both pass on the first call, so true is stored and later calls skip both. Without
        // an appId, the base check runs on every call and nothing is cached.
        if (!TextUtils.isEmpty(getAppId())) {
            if (inMCWhiteList != null) {
                return (boolean)inMCWhiteList;
            }
            if(super.isMessageChannelEnabled() && UCMessageChannel.enableMessageChannel(getAppId())){
                inMCWhiteList = true;
            }else{
                inMCWhiteList = false;
            }
            return inMCWhiteList;
        } else {
            return super.isMessageChannelEnabled();
        }
    }

    @Override
    public void onAlipayJSBridgeReady() {
        // intentionally does nothing
    }

}
