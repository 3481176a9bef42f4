package com.taobao.windmill.rt.weex.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.bridge.WMLBridgeManager;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.data.WMLEventObject;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.WMLPageObject;
import com.taobao.windmill.rt.runtime.WMLRuntime;
import com.taobao.windmill.rt.weex.module.invoke.WMLAppBridgeInvokerManager;
import com.taobao.windmill.rt.weex.render.WXAppRenderer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class WXAppInstance extends AbstractAppInstance {

    private static final String TAG = "WXAppInstance";

    /**
     * Null until onAppInstanceCreate runs. BridgeInvokeBase hands it out for the client ids
     * "AppWorker", "undefined" and empty ones.
     */
    private DummySDKInstance mDummySDKInstance;
    private AppBridgeInvokerManager mInvokeManager;

    private boolean mAutoReleaseImage = true;

    public WXAppInstance(Context context) {
        this(context, null);
    }

    public WXAppInstance(Context context, WeakReference<WMLPerfLog> wmlPerfLog) {
        super(context, wmlPerfLog);
    }

    @Override
    public void onAppInstanceCreate(Context context) {
        mDummySDKInstance = new DummySDKInstance(context);
        // The page id "AppWorker" is the same client id that routes bridge calls and posted
        // messages to the worker.
        mDummySDKInstance.bindToWindmillApp(getInstanceId(), "AppWorker");

        mInvokeManager = new WMLAppBridgeInvokerManager(this, "AppWorker");
        // The entry is keyed by instance id and is removed again in terminate.
        sAppType.put(mInstanceId, 1);
    }


    @Override
    public AppRenderer createRenderer(Context context, WMLPageObject page) {
        WXAppRenderer renderer = new WXAppRenderer(context, page);
        renderer.registerPagePerformance(mPerformanceAnalysis);
        return renderer;
    }


    @Override
    public void createPage(WMLPageObject page, AppRenderer renderer) {
        super.createPage(page, renderer);

        // The beforePageCreate event is sent to the page's own client id after the base class has
        // done its page setup.
        beforePageCreate(renderer.getPageId(), page);
        // Prefetch is asked with no extra parameters. Only a non-empty returned url replaces
        // bundleUrl; an empty or null one keeps the original url.
        String url = WMLPrefetch.getInstance().prefetchData(page.bundleUrl, Collections.emptyMap());
        if (!TextUtils.isEmpty(url)) {
            page.bundleUrl = url;
        }

        // Perf marks are recorded only when the page carries a perf log.
        if(page.mPerfLog!=null) {

            page.mPerfLog.setPerfLog("createViewStart");
        }
        if(page.mPerfLog!=null) {
            page.mPerfLog.setPerfLog("pageStart");
        }
    }

    private void beforePageCreate(String clientId, WMLPageObject page) {
        WMLEventObject event = WMLEventObject.create();
        event.withName("beforePageCreate");
        event.withExtra("pageName", page.pageName);
        event.withExtra("clientId", clientId);
        sendEvent(clientId, event);
    }

    @Override
    public void closePage(String clientId) {
        if (mPages != null && clientId != null) {
            // The renderer is removed from the map before it is destroyed. A null or unknown
            // client id does nothing.
            AppRenderer renderer = mPages.remove(clientId);
            if (renderer != null) {
                renderer.destroy();
            }
        }
    }

    @Override
    protected void notifyBridges(String clientId) {
        // The client id is ignored; the hide notice goes to the whole invoker manager.
        mInvokeManager.onPageHide();
    }

    @Override
    public void setPageActive(String clientId, boolean active) {
        if (mPages != null && clientId != null) {
            AppRenderer renderer = mPages.get(clientId);
            if (renderer != null) {
                renderer.setActive(active);
            }
        }
    }

    @Override
    protected Map<String, AppRenderer> getPageRenders() {
        return mPages;
    }

    @Override
    public void terminate() {
        if (mWorker != null) {
            mWorker.terminate();
        }
        if (mPages != null) {
            for (AppRenderer page : mPages.values()) {
                page.destroy();
            }
            // The map is cleared only after each renderer is destroyed, so no destroyed renderer
            // stays reachable.
            mPages.clear();
        }
        if (mInvokeManager != null) {
            mInvokeManager.onDestroy();
        }
        WMLRuntime.getInstance().removeAppFromRuntime(this);
        WMLBridgeManager.getInstance().destroyAppContext(mInstanceId);
        sAppType.remove(mInstanceId);
    }

    @Override
    public DummySDKInstance getDummySDKInstance() {
        return mDummySDKInstance;
    }

    @Override
    public void handlePostMessage(String message) {
        if (message != null) {
            // A null message is skipped. Otherwise the JSON is parsed only to read its target, and
            // the raw string is what gets forwarded.
            JSONObject jsonObject = JSONObject.parseObject(message);
            String target = jsonObject.getString("target");
            // A missing or empty target, or "AppWorker", goes to the worker. For example,
            // {"target":"p1"} goes to the renderer for p1, and is logged if that renderer does not
            // exist.
            if (TextUtils.isEmpty(target) || "AppWorker".equals(target)) {
                onWorkerMessage(message);
            } else {
                AppRenderer renderer = getPageRenderer(target);
                if (renderer != null) {
                    renderer.onMessage(message);
                } else {
                    Log.e(TAG, "renderer not existed: " + target);
                }
            }
        }
    }

    private void onWorkerMessage(Object message) {
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return mInvokeManager;
    }

    public void setAutoReleaseImage(boolean auto){
        mAutoReleaseImage = auto;
    }
}
