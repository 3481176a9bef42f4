/*
 * Ties a trace-debug engine to one app's lifecycle, using the flags mIsInstalled and mIsRunning as
 * shared state to gate each step. loadApp reads a debug mode from the launch options and, if a
 * TraceDebugPoint extension approves the start params, installs the engine once. The first page
 * entered afterwards initializes the engine on an URGENT executor and marks it running. While
 * running, page exit clears that page's WebView cache; app exit clears the active page's cache,
 * uninstalls the engine and resets both flags. While installed, results of "request" and
 * "httpRequest" JS API calls made from a Page are sent to the engine's reporter as REQUEST trace
 * records.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.bean.TraceDataBean;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.core.TraceDebugMode;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension implements AppExitPoint, AppLoadPoint, PageEnterPoint, PageExitPoint,
        NativeCallResultPoint, NodeAware<App> {

    /**
     * Every method first asks AndroidInstantRuntime.support about this field with its own key;
     * when that returns true, the arguments go to $ipChange.ipc$dispatch and the local body is
     * skipped.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "AriverTraceDebug:" + TraceDebugEngineExtension.class.getSimpleName();
    /**
     * Filled by setNode from the weak reference the framework passes; it stays null if that
     * reference was already cleared.
     */
    private App mApp;
    /**
     * Set by loadApp after a successful install and cleared by onAppExit; it gates page
     * initialization and request reporting.
     */
    private boolean mIsInstalled;
    /**
     * Set only after TraceDebugEngine.init returns without throwing, inside the executor task, so
     * it can lag behind mIsInstalled.
     */
    private boolean mIsRunning;
    private boolean mIsSupport;
    /**
     * Makes the support check run once: later calls return the cached mIsSupport even if they pass
     * different startParams.
     */
    private boolean mHaveCheckSupport;

    @Override
    public void loadApp(String startParams, Bundle launchOption, Bundle appConfig, LoadResultCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "240130")) {
            $ipChange.ipc$dispatch("240130", new Object[]{this, startParams, launchOption, appConfig, callback});
        } else if (!mIsInstalled) {
            RVLogger.d(TAG, "call loadApp");
            TraceDebugMode traceDebugMode = parserDebugMode(launchOption);
            RVLogger.d(TAG, "traceDebugMode: " + traceDebugMode);
            // A null mode means none of the three launch flags was true, so nothing is installed
            // and the support check is not even consulted.
            if (traceDebugMode != null && isSupportTraceDebug(startParams)) {
                RVProxy.get(TraceDebugEngine.class).install(mApp, launchOption, traceDebugMode);
                mIsInstalled = true;
            }
        }
    }

    /**
     * If no TraceDebugPoint extension is created for mApp, mIsSupport keeps its default false and
     * that answer is cached.
     */
    private boolean isSupportTraceDebug(String startParams) {
        if (AndroidInstantRuntime.support($ipChange, "240076")) {
            return (Boolean) $ipChange.ipc$dispatch("240076", new Object[]{this, startParams});
        } else if (!mHaveCheckSupport) {
            TraceDebugPoint thirdpartyPoint = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
            if (thirdpartyPoint != null) {
                mIsSupport = thirdpartyPoint.supportTraceDebug(startParams);
            }
            mHaveCheckSupport = true;
        }
        return mIsSupport;
    }

    /**
     * Flags are tested in a fixed priority order: a bundle with both isTraceDebug and isNetDebug
     * true yields TRACE_DEBUG, and one with none of them yields null.
     */
    private TraceDebugMode parserDebugMode(Bundle bundle) {
        if (AndroidInstantRuntime.support($ipChange, "240177")) {
            return (TraceDebugMode) $ipChange.ipc$dispatch("240177", new Object[]{this, bundle});
        } else {
            TraceDebugMode traceDebugMode = null;
            if (BundleUtils.getBoolean(bundle, "isTraceDebug", false)) {
                traceDebugMode = TraceDebugMode.TRACE_DEBUG;
            } else if (BundleUtils.getBoolean(bundle, "isNetDebug", false)) {
                traceDebugMode = TraceDebugMode.NET_DEBUG;
            } else if (BundleUtils.getBoolean(bundle, "isExperienceDebug", false)) {
                traceDebugMode = TraceDebugMode.EXPERIENCE_DEBUG;
            }
            return traceDebugMode;
        }
    }

    @Override
    public void onPageEnter(final Page page) {
        if (AndroidInstantRuntime.support($ipChange, "240152")) {
            $ipChange.ipc$dispatch("240152", new Object[]{this, page});
            return;
        }
        // Only pages entered after install and before a successful init trigger initialization;
        // init itself runs off the caller's thread.
        if (mIsInstalled && !mIsRunning && page != null) {
            RVLogger.d(TAG, "call onPageEnter");
            ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "239886")) {
                        $ipChange.ipc$dispatch("239886", new Object[]{this});
                        return;
                    }
                    try {
                        RVProxy.get(TraceDebugEngine.class).init(page);
                        // When init throws, mIsRunning stays false, so the next page enter
                        // schedules init again.
                        mIsRunning = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    public void onPageExit(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "240162")) {
            $ipChange.ipc$dispatch("240162", new Object[]{this, page});
            return;
        }
        // Cache clearing needs a running engine; an installed engine whose init failed is left
        // alone here.
        if (!mIsRunning || page == null) {
            return;
        }
        RVLogger.d(TAG, "call onPageExit");
        RVProxy.get(TraceDebugEngine.class).clearWebViewCache(page);
    }

    @Override
    public void onAppExit(App app) {
        if (AndroidInstantRuntime.support($ipChange, "240137")) {
            $ipChange.ipc$dispatch("240137", new Object[]{this, app});
            return;
        }
        // Teardown runs if either flag is set, so an engine that was installed but never got
        // running is still uninstalled.
        if (!mIsRunning && !mIsInstalled) {
            return;
        }
        RVLogger.d(TAG, "call onAppExit");
        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        // The active page is taken from the app argument, not from mApp.
        Page activePage = app.getActivePage();
        if (activePage != null) {
            traceDebugEngine.clearWebViewCache(activePage);
        }
        traceDebugEngine.uninstall(app);
        // Clearing both flags lets a later loadApp install again.
        mIsRunning = false;
        mIsInstalled = false;
    }

    @Override
    public void setNode(WeakReference<App> weakReference) {
        if (AndroidInstantRuntime.support($ipChange, "240181")) {
            $ipChange.ipc$dispatch("240181", new Object[]{this, weakReference});
        } else {
            mApp = weakReference.get();
        }
    }

    @Override
    public Class<App> getNodeType() {
        if (AndroidInstantRuntime.support($ipChange, "240070")) {
            return (Class) $ipChange.ipc$dispatch("240070", new Object[]{this});
        } else {
            return App.class;
        }
    }

    @Override
    public void onInitialized() {
        if (AndroidInstantRuntime.support($ipChange, "240147")) {
            $ipChange.ipc$dispatch("240147", new Object[]{this});
        }
    }

    @Override
    public void onFinalized() {
        if (AndroidInstantRuntime.support($ipChange, "240144")) {
            $ipChange.ipc$dispatch("240144", new Object[]{this});
        }
    }

    @Override
    public void onSendBack(NativeCallContext nativeCallContext, JSONObject result) {
        if (AndroidInstantRuntime.support($ipChange, "240169")) {
            $ipChange.ipc$dispatch("240169", new Object[]{this, nativeCallContext, result});
        } else if (mIsInstalled) {
            String name = nativeCallContext.getName();
            if (("request".equals(name) || "httpRequest".equals(name)) && (nativeCallContext.getNode() instanceof Page)) {
                JSONObject responseJSON = result;
                // The subtraction below treats triggerTimeStamp as an elapsedRealtime reading; the
                // difference is how long the JS API call took.
                long jSApiCallTimeStamp = nativeCallContext.getStatData().triggerTimeStamp;
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long currentTimeMillis = System.currentTimeMillis();
                long jsApiCost = elapsedRealtime - jSApiCallTimeStamp;
                RVLogger.d(TAG, "request: " + nativeCallContext.getParams());
                RVLogger.d(TAG, "response: " + responseJSON);
                RVLogger.d(TAG, "jsApiCost: " + jsApiCost);
                JSONObject data = new JSONObject();
                data.put("request", (Object) nativeCallContext.getParams());
                data.put("response", (Object) responseJSON);
                data.put("page", (Object) ((Page) nativeCallContext.getNode()).getPageURI());
                // The record's start is wall-clock now minus the cost: with now at 1,000,000 ms
                // and a cost of 250 ms it spans 999,750 to 1,000,000.
                RVProxy.get(TraceDebugEngine.class).getReporter().sendTraceData(TraceDataBean.obtain("", "M", "REQUEST", currentTimeMillis - jsApiCost, currentTimeMillis, data.toJSONString()));
            }
        }
    }
}
