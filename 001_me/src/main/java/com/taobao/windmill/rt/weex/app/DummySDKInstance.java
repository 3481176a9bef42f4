/*
 * A Weex instance with no view that stands in for the app worker. Binding it to an app also
 * registers it with the Weex render manager, so lookups by instance id can find it. JS exceptions
 * and render errors are logged, then passed to the worker state listener if one is set.
 */
package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.taobao.weex.WXSDKManager;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.worker.AppWorker;

import java.util.Map;

public class DummySDKInstance extends WMLSDKInstance implements IDummyInstance {

    private AppWorker.WorkerStateListener mWorkerStateListener;

    public DummySDKInstance(Context context) {
        super(context);
    }

    @Override
    public String getInstanceId() {
        // Returns the app id set by bindToWindmillApp, so this is null until the instance is
        // bound.
        return super.getAppId();
    }

    @Override
    public void bindToWindmillApp(String appId, String pageId) {
        super.bindToWindmillApp(appId, pageId);
        // This runs after super, so the app id that getInstanceId returns is already set when the
        // instance is registered.
        WXSDKManager.getInstance().getWXRenderManager().registerInstance(this);
    }

    @Override
    public void setWorkerStateListener(AppWorker.WorkerStateListener workerStateListener) {
        mWorkerStateListener = workerStateListener;
    }

    @Override
    public void onJSException(String errCode, String function, String exception) {
        Log.e("DummySDKInstance", "JS Exception: " + errCode + ", " + function + ", " + exception);
        if (mWorkerStateListener != null) {
            mWorkerStateListener.onException(errCode, function, exception);
        }
    }

    @Override
    public void onRenderError(String code, String msg) {
        Log.e("DummySDKInstance", "JS Error: " + code + ", " + msg);
        if (mWorkerStateListener != null) {
            mWorkerStateListener.onError(code, msg);
        }
    }

    @Override
    public View getRootView() {
        // The worker renders nothing, so there is never a root view.
        return null;
    }

    @Override
    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        super.fireGlobalEventCallback(eventName, params);
    }

    @Override
    public synchronized void destroy() {
        // The listener is cleared before the parent teardown, so errors raised during
        // super.destroy are no longer forwarded.
        mWorkerStateListener = null;
        super.destroy();
    }
}
