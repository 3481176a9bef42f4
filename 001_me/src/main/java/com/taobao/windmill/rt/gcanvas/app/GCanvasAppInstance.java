/*
 * Runs a GCanvas app inside the Windmill runtime by filling in the AbstractAppInstance hooks.
 * Pages are drawn by GCanvasRender, and a page's bundle URL may be swapped for prefetched data.
 * Bridge calls go through a GCanvasAppBridgeInvokerManager. That manager is only built in
 * onAppInstanceCreate, so that hook has to run before invokeBridge or notifyBridges, since both
 * dereference it.
 */
package com.taobao.windmill.rt.gcanvas.app;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.weaver.prefetch.WMLPrefetch;
import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.rt.app.AbstractAppInstance;
import com.taobao.windmill.rt.app.IDummyInstance;
import com.taobao.windmill.rt.gcanvas.module.GCanvasAppBridgeInvokerManager;
import com.taobao.windmill.rt.gcanvas.render.GCanvasRender;
import com.taobao.windmill.rt.module.AppBridgeInvokerManager;
import com.taobao.windmill.rt.render.AppRenderer;
import com.taobao.windmill.rt.runtime.AppInstance;
import com.taobao.windmill.rt.runtime.WMLPageObject;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

public class GCanvasAppInstance extends AbstractAppInstance {
    private static final String TAG = "GCanvasAppInstance";

    private AppBridgeInvokerManager mInvokeManager;

    public GCanvasAppInstance(Context context) {
        this(context,null);
    }

    public GCanvasAppInstance(Context context, WeakReference<WMLPerfLog> logRef) {
        super(context,logRef);
        // Tags this instance id with the code 3 in the inherited sAppType map; terminate removes
        // the entry again.
        sAppType.put(mInstanceId, 3);
    }

    @Override
    protected Map<String, AppRenderer> getPageRenders() {
        return mPages;
    }

    @Override
    public Object invokeBridge(String bridge, String method) {
        return mInvokeManager.invokeBridge(bridge,method);
    }

    @Override
    public AppBridgeInvokerManager getInvokeManager() {
        return null;
    }

    @Override
    public void onAppInstanceCreate(Context context) {
        mInvokeManager = new GCanvasAppBridgeInvokerManager(this, "AppWorker");
    }

    @Override
    public void handlePostMessage(String data) {

    }

    @Override
    public Object dispatchInvokeBridge(String clientId, String bridgeName, String methodName) {
        return null;
    }

    @Override
    public void startApplication(String appId,String bundleUrl, AppInstance.LaunchCallback callback) {
        // No bundle is loaded here: appId and bundleUrl are ignored, and the callback, if one is
        // given, is told of completion at once.
        if (callback != null) {
            callback.onCompleted();
        }
    }

    @Override
    public AppRenderer createRenderer(Context context, WMLPageObject pageObject) {
        return  new GCanvasRender(context, pageObject);
    }

    @Override
    public void createPage(WMLPageObject pageObject, AppRenderer pageRender) {
        // The parent's createPage runs with the original bundleUrl, and only afterwards is the URL
        // replaced. The swap happens when WMLPrefetch returns non-empty data for it, so it reaches
        // only later readers of pageObject.
        super.createPage(pageObject,pageRender);

        String data = WMLPrefetch.getInstance().prefetchData(pageObject.bundleUrl,Collections.emptyMap());
        if (!TextUtils.isEmpty(data)){
            pageObject.bundleUrl = data;
        }
        Log.d("APPInstance","create new page in instance "+mInstanceId+" with page id "+pageRender.getPageId());
    }

    @Override
    public void closePage(String pageId) {
        // A null page map or an unknown page id leaves nothing to destroy.
        if (mPages==null){
            return;
        }else {
            AppRenderer p = mPages.get(pageId);
            if (p != null) {
                p.destroy();
            }
        }
    }

    @Override
    protected void notifyBridges(String pageId) {
        // pageId is not used; every call forwards to the manager, whose onPageHide in
        // GCanvasAppBridgeInvokerManager does nothing.
        mInvokeManager.onPageHide();
    }

    @Override
    public void terminate() {
        sAppType.remove(mInstanceId);
    }

    @Override
    public void initCommonWorker(String indexUrl, String md5) {
    }

    @Override
    public IDummyInstance getDummySDKInstance() {
        return null;
    }
}
