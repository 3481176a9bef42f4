/*
 * Adds prerun information to the start parameters of an app's worker. It always records a prerun
 * attribute on the event tracker, and it writes the view id and a prerun flag into the bundle only
 * if PreRunSession holds an id for the app. The app comes from setNode, so setNode must run before
 * injectStartParam, or nothing is injected.
 */
package com.alibaba.triver.prerun;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.extensions.WorkerStartParamInjectPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.prerun.AppxPrerunChecker;

import java.lang.ref.WeakReference;

/**
 * Injects the prerun first page view id into the worker start params.
 */
public class JSIWorkerStartParamInjectExtension implements WorkerStartParamInjectPoint, NodeAware<App> {
    private static final String TAG = "JSIWorkerStartParamInjectExtension";
    /**
     * Set from the weak reference in setNode and null until then; while it is null,
     * injectStartParam leaves the bundle untouched.
     */
    private App mApp;

    @Override
    public void injectStartParam(Bundle bundle) {
        if (mApp != null && AppxPrerunChecker.isPrerunWorkerApp(mApp.getAppId(), bundle)) {
            RVProxy.get(EventTracker.class).addAttr(mApp, "preRunWorker", "yes");
            String viewId = PreRunSession.getFirstPageViewId(mApp);
            // The bundle changes only when PreRunSession recorded an id when the app started; an
            // app that has no id gets the tracker attribute but no bundle keys.
            if (!TextUtils.isEmpty(viewId)) {
                RVLogger.d(TAG, "inject Worker APVIEWID " + viewId);
                bundle.putString("APVIEWID", viewId);
                bundle.putString("prerunWorker", "YES");
            }
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void setNode(WeakReference<App> node) {
        // The reference may already be cleared, in which case mApp becomes null and injection is
        // skipped.
        mApp = node.get();
    }

    @Override
    public Class<App> getNodeType() {
        return App.class;
    }
}
