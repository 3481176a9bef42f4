/*
 * Sets up and tears down a trace debug session for one app and answers queries about it. install
 * resolves the client type, builds a TraceDebugManager from the injected WebSocket address and the
 * mode, takes that manager's reporter, and registers resource and JS error extensions that feed
 * it. init(page) then starts the connection, initialTraceDebug passes the startup base time once
 * per install, and uninstall ends the session. isConnected and isActive report false outside an
 * installed session. clearWebViewCache works on its own and clears the cache of a page's web view.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ReceivedHeaderPoint;
import com.alibaba.ariver.resource.api.extension.ResourceFinishLoadPoint;
import com.alibaba.ariver.resource.api.extension.ResourceInterceptRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.resource.api.extension.ResourceReceivedResponsePoint;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourceCaptureExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;

import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

/**
 * 主要用于调试模式统一入口，即开启调试模式、初始化调试模式、获取调试信息及模式、清除缓存
 */
public class TraceDebugEngineImpl implements TraceDebugEngine {
    private static final String TAG = "AriverTraceDebug:" + TraceDebugEngineImpl.class.getSimpleName();

    /**
     * Only read inside install, so forceSetWebSocketAddr must be called before install for the
     * manager to use the address.
     */
    private String mInjectWebSocketAddr;//注入ws地址
    private String mDefaultClientType;//客户端类型，比如: TB
    private volatile TraceDebugMode mTraceDebugMode;
    private TraceDebugManager mTraceDebugManager;
    private TraceDataReporter mReporter;
    private boolean mIsInstalled;//是否安装
    /**
     * Reset by install and set only after a successful initialTraceDebug, so each install gets one
     * initialization.
     */
    private boolean mHasInitialTraceDebugOnce = false;

    /**
     * Order matters: the client type must be known before registerExtensions chooses extensions,
     * and mReporter must be set before that call, since every extension is built with it.
     */
    @Override
    public void install(App app, Bundle startParams, TraceDebugMode mode) {
        RVLogger.d(TAG, "install");
        mTraceDebugMode = mode;
        parserClientType(app);
        mTraceDebugManager = new TraceDebugManager(app, mInjectWebSocketAddr, mTraceDebugMode);
        mReporter = mTraceDebugManager.getReporter();
        registerExtensions(app);
        mIsInstalled = true;
        mHasInitialTraceDebugOnce = false;
    }

    /**
     * Without an environment service the type is "". Otherwise the app origin is converted when
     * app info exists, and an empty or null result falls back to defaultPlatform. When app info is
     * missing, a value left by an earlier install is kept unless it is empty.
     */
    private void parserClientType(App app) {
        AppModel appModel = app.getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            mDefaultClientType = "";
        } else if (appModel != null && appModel.getAppInfoModel() != null) {
            mDefaultClientType = environmentService.convertPlatform(appModel.getAppInfoModel().getOrigin());
        }
        if (environmentService != null && TextUtils.isEmpty(mDefaultClientType)) {
            mDefaultClientType = environmentService.defaultPlatform();
        }
        RVLogger.d(TAG, "mDefaultClientType: " + mDefaultClientType);
    }

    private void registerExtensions(App app) {
        // Other modes, including a null mode, register nothing, so no resource or error data is
        // captured.
        if (mTraceDebugMode == TraceDebugMode.TRACE_DEBUG || mTraceDebugMode == TraceDebugMode.EXPERIENCE_DEBUG) {
            RVLogger.d(TAG, "register extensions");
            ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
            // The "TB" client gets JS error interception plus perception callbacks; every other
            // client gets the capture extension on four request and response points.
            if (TextUtils.equals(mDefaultClientType, "TB")) {
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class,
                        new JsErrorInterceptionExtension(mReporter));
                ResourcePercetionExtension perceptionExtension = new ResourcePercetionExtension(app, mReporter);
                // One perception instance is registered on both the request and the response
                // point, so both callbacks reach the same object.
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class, perceptionExtension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, perceptionExtension);
            } else {
                ResourceCaptureExtension captureExtension = new ResourceCaptureExtension(app, mReporter);
                extensionManager.registerExtensionByPoint(app, ResourceInterceptRequestPoint.class, captureExtension);
                extensionManager.registerExtensionByPoint(app, ResourceReceivedResponsePoint.class, captureExtension);
                extensionManager.registerExtensionByPoint(app, ResourceFinishLoadPoint.class, captureExtension);
                extensionManager.registerExtensionByPoint(app, ReceivedHeaderPoint.class, captureExtension);
            }
        }
    }

    /**
     * Skips when not installed, which also keeps it from touching the null manager after
     * uninstall. It also skips when the WebSocket is already connected, so a connected session is
     * not reinitialized.
     */
    @Override
    public void init(Page page) {
        if (mIsInstalled && !mTraceDebugManager.isWSConnected()) {
            RVLogger.d(TAG, "init");
            mTraceDebugManager.init(page.getApp(), page.getRender().getUserAgent());
        }
    }

    //初始化调试模式，只执行一次
    @Override
    public void initialTraceDebug(Page page, long appxStartupBaseTime) {
        if (!mHasInitialTraceDebugOnce) {
            RVLogger.d(TAG, "initialTraceDebug");
            // The flag is set only on this installed path, so a call made before install does not
            // use up the single initialization.
            if (mIsInstalled) {
                mTraceDebugManager.initialTraceDebug(appxStartupBaseTime);
                mHasInitialTraceDebugOnce = true;
            }
        }
    }

    @Override
    public boolean isConnected() {
        if (mIsInstalled) {
            return mTraceDebugManager.isWSConnected();
        }
        return false;
    }

    //强制指定连接的ws地址
    @Override
    public void forceSetWebSocketAddr(String address) {
        mInjectWebSocketAddr = address;
    }

    @Override
    public TraceDebugMode getDebugMode() {
        return mTraceDebugMode;
    }

    @Override
    public String getClientType() {
        return mDefaultClientType;
    }

    @Override
    public TraceDataReporter getReporter() {
        return mReporter;
    }

    @Override
    public boolean isActive() {
        return mIsInstalled;
    }

    @Override
    public void uninstall(App app) {
        RVLogger.d(TAG, "call uninstall");
        if (mTraceDebugManager != null) {
            mTraceDebugManager.exitTraceDebug();
        }
        // mReporter and the client type are not cleared here, so getReporter still returns the
        // last session's reporter.
        mTraceDebugMode = null;
        mIsInstalled = false;
        mTraceDebugManager = null;
    }

    @Override
    public void clearWebViewCache(Page page) {
        // Each link of the page, render and view chain is checked, and a missing one makes the
        // call do nothing.
        if (page != null && page.getRender() != null && page.getRender().getView() != null) {
            View view = page.getRender().getView();
            try {
                Class<?> ucWebViewClass = null;
                try {
                    // A missing class leaves the reference null, and the system WebView path below
                    // is used.
                    ucWebViewClass = Class.forName("com.uc.webview.export.WebView");
                } catch (Exception ignored) {
                    // UC内核不可用时使用系统WebView
                }
                if (ucWebViewClass != null && ucWebViewClass.isAssignableFrom(view.getClass())) {
                    Object webView = ucWebViewClass.cast(view);
                    // getDeclaredMethod finds clearCache(boolean) only if that class declares it
                    // itself, not if it is inherited; a missing method throws, and the error is
                    // caught and logged below.
                    Method clearCacheMethod = ucWebViewClass.getDeclaredMethod("clearCache", boolean.class);
                    if (clearCacheMethod != null) {
                        clearCacheMethod.setAccessible(true);
                        PrivacyApi.invoke(clearCacheMethod, webView, true);
                        RVLogger.d(TAG,
                                "cleared webview cache... view:" + webView.toString() + ", page:" + page.toString());
                    }
                    // Returns here so the view is not also handled as a system WebView.
                    return;
                }
                if (view instanceof WebView) {
                    WebView webView = (WebView) view;
                    webView.clearCache(true);
                    RVLogger.d(TAG,
                            "cleared webview cache... view:" + webView.toString() + ", page:" + page.toString());
                }
            } catch (Throwable e) {
                // Any Throwable from reflection or cache clearing is logged and not rethrown.
                RVLogger.e(TAG, "clearWebViewCache err", e);
            }
        }
    }

}
