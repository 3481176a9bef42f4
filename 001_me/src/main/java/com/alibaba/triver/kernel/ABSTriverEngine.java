/*
 * Base class for mini-app engines that wraps init, render creation and worker creation in
 * launch-monitor points, remote event logs and open-trace stages, then hands the real work to the
 * subclass hooks initEngine, renderCreate and workerCreate. init stores the session id that later
 * appears in the render error log. createRender opens the "FrameworkStage" trace stage, and
 * createWorker closes it and opens "PageLoadedStage", so the trace expects renders before the
 * worker. The owning App is held only weakly, and the data accessors forward to it.
 */
package com.alibaba.triver.kernel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseEngineImpl;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.EngineInitCallback;
import com.alibaba.ariver.engine.api.bridge.model.InitParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.triver.kit.api.appmonitor.LaunchMonitorUtils;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.opentrace.TROpenTraceUtils;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.trace.remoteLog.RemoteLogPoint;
import com.alibaba.triver.trace.remoteLog.RemoteLogUtils;

import java.lang.ref.WeakReference;

public abstract class ABSTriverEngine extends BaseEngineImpl {

    protected static final String UC_INIT_FAIL = "uc core init fail";
    protected static final String UC_INIT_FAIL_CODE = "-9001";

    /**
     * Set only when the constructor node is an App. Otherwise it stays null, and getData returns
     * null while setData does nothing.
     */
    private WeakReference<App> mAppRef;
    /**
     * Filled in by init only when initParams is non-null. Until then, the init-result logs and the
     * render error log carry a null session.
     */
    private String sessionId;

    /**
     * Forwards to the App while it is still reachable. It returns null once the App has been
     * collected or when the engine was built on a non-App node.
     */
    public <T> T getData(Class<T> aClass, boolean parent) {
        if (mAppRef != null && mAppRef.get() != null) {
            return mAppRef.get().getData(aClass, parent);
        }
        return null;
    }

    public <T> T getData(Class<T> aClass) {
        return getData(aClass, false);
    }

    /**
     * When the App is gone the value is dropped silently, so a later getData returns null instead
     * of this value.
     */
    public <T> void setData(Class<T> aClass, T t) {
        if (mAppRef != null && mAppRef.get() != null) {
            mAppRef.get().setData(aClass, t);
        }
    }

    public ABSTriverEngine(String appGroup, Node node) {
        super(appGroup, node);
        if (node instanceof App) {
            mAppRef = new WeakReference<>((App) node);
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData((App) node);
            // The containsKey guard records "engineStart" at most once per monitor data, even if
            // several engines are built for the same App.
            if (launchMonitorData != null && !launchMonitorData.containsKey("engineStart")) {
                launchMonitorData.addPoint("engineStart");
            }
        }
    }

    /**
     * When this returns false, createWorker returns null at once and skips all worker monitoring
     * and trace stages.
     */
    protected abstract boolean needWorker();

    /**
     * The subclass reports its outcome through the callback, and init turns it into
     * EngineInitCallback.initResult plus a success or fail remote log.
     */
    protected abstract void initEngine(InitParams initParams, final ABSTriverEngineInitCallback callback);

    protected abstract Render renderCreate(Activity activity, Node renderContainer, CreateParams appParams) ;

    @Override
    public final void init(final InitParams initParams, final EngineInitCallback callback) {
        super.init(initParams, callback);
        final String appId = getAppId();
        final JSONObject logInfo = new JSONObject();
        // Tags the start log "AriverApp" only when the environment's app group is exactly that
        // string. Every other group, including null, is logged as "AliApp".
        if ("AriverApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            logInfo.put("appType", "AriverApp");
        } else {
            logInfo.put("appType", "AliApp");
        }
        logInfo.put("engineType", getEngineType());
        // A null initParams skips the start log and leaves sessionId unset, but initEngine is
        // still called.
        if (initParams != null) {
            sessionId = AppManagerUtils.getSessionId(initParams.startParams);
            RemoteLogUtils.eventLog("Triver/Core", "INIT_ENGINE_START", sessionId, appId, logInfo);
        }
        initEngine(initParams, new ABSTriverEngineInitCallback() {
            @Override
            public void success() {
                callback.initResult(true, getEngineType() + " init success");
                RemoteLogUtils.eventLog("Triver/Core", "INIT_ENGINE_SUCCESS", sessionId, appId, null);
            }

            @Override
            public void fail(String code, String msg) {
                // For fail(UC_INIT_FAIL_CODE, UC_INIT_FAIL) the message is "<engineType> init
                // -9001:uc core init fail", and the same code and text go into the log's errorCode
                // and errorMessage fields.
                callback.initResult(false, getEngineType() + " init " + code + ":" + msg);
                JSONObject log = new JSONObject();
                log.put("errorCode", code);
                log.put("errorMessage", msg);
                RemoteLogUtils.eventLog("Triver/Core", "INIT_ENGINE_FAIL", sessionId, appId, log);
            }
        });
    }

    @Override
    public final Render createRender(Activity activity, Node node, CreateParams params) {
        // The node must be a Page or null, because any other node type makes this cast throw.
        Page page = (Page) node;
        App app = page != null ? page.getApp() : null;
        JSONObject logObject = new JSONObject();
        RemoteLogPoint remoteLogPoint = ExtensionPoint.as(RemoteLogPoint.class).node(app).create();
        if (params != null) {
            remoteLogPoint.eventLog("Triver/Runtime/Render", "CREATE_RENDER_START",
                    AppManagerUtils.getSessionId(params.startParams), page, logObject);
            LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(page);
            if (launchMonitorData != null && !launchMonitorData.containsKey("renderStart")) {
                launchMonitorData.addPoint("renderStart");
            }
        }
        TROpenTraceUtils.startStage("FrameworkStage", app);
        // Extensions get the first chance to build the render. A non-null result is returned at
        // once, and renderCreate is never called for it.
        CreateRenderPoint createRenderPoint = ExtensionPoint.as(CreateRenderPoint.class).node(node).create();
        Render render = createRenderPoint.intercept(this, activity, node, params);
        if (null != render) {
            if (params != null) {
                remoteLogPoint.eventLog("Triver/Runtime/Render", "CREATE_RENDER_SUCCESS",
                        AppManagerUtils.getSessionId(params.startParams), page, logObject);
            }
            return render;
        }
        render = renderCreate(activity, node, params);
        if (null != render) {
            if (params != null) {
                remoteLogPoint.eventLog("Triver/Runtime/Render", "CREATE_RENDER_SUCCESS",
                        AppManagerUtils.getSessionId(params.startParams), page, logObject);
            }
        } else {
            // The failure goes through the static logger with the session id from init, not the
            // page-bound log point, so it is recorded even when params is null.
            logObject.put("errorMessage", "renderCreate return null");
            RemoteLogUtils.eventLog("Triver/Core", "CREATE_RENDER_ERROR", sessionId, getAppId(), logObject);
        }
        return render;
    }

    @Override
    public final Worker createWorker(Context context, Node node, String baseUrl, String assembleJsInfo) {
        if (!needWorker()) {
            return null;
        }
        App app = node.bubbleFindNode(App.class);
        LaunchMonitorData launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null) {
            // Unlike the other points, "workerStart" has no containsKey guard, so each call adds
            // it again.
            launchMonitorData.addPoint("workerStart");
        }
        final JSONObject logObject = new JSONObject();
        logObject.put("core", "JSI");
        RemoteLogPoint remoteLogPoint = ExtensionPoint.as(RemoteLogPoint.class).node(app).create();
        remoteLogPoint.eventLog("Triver/Runtime/Worker", "CREATE_WORKER", AppManagerUtils.getSessionId(app), app, logObject);

        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker", "register worker");
        // With the default workerCreate this is null, so an engine that needs a worker has to
        // override workerCreate.
        Worker worker = workerCreate(context, node, baseUrl, assembleJsInfo);
        launchMonitorData = LaunchMonitorUtils.getSubMonitorData(app);
        if (launchMonitorData != null && !launchMonitorData.containsKey("workerAppxLoaded")) {
            launchMonitorData.addPoint("workerAppxLoaded");
        }

        //for OpenTracing
        TROpenTraceUtils.finishStage("FrameworkStage", app);
        TROpenTraceUtils.startStage("PageLoadedStage", app);
        // Marks the App's scene params once the worker is created, so later code can read
        // "workerAppxLoaded" from the bundle.
        Bundle bundle = app != null ? app.getSceneParams() : null;
        if (bundle != null) {
            bundle.putBoolean("workerAppxLoaded", true);
        }
        return worker;
    }

    /**
     * Default hook that builds no worker; createWorker still runs its logging and trace stages
     * around the null result.
     */
    protected Worker workerCreate(Context context,Node node, String baseUrl, String assembleJsInfo){
        return null;
    }

    @Override
    public String getInstanceId() {
        // The id is the current time in milliseconds, so two calls in the same millisecond return
        // equal ids.
        return System.currentTimeMillis() + "";
    }

    public interface ABSTriverEngineInitCallback {

        public void success();

        /**
         * init treats the first argument as an error code and the second as its message.
         */
        public void fail(String reason, String errorMsg);
    }
}
