// Stand-in for the mini-app kernel's API (com.alibaba.ariver.integration.embedview): the kernel is not had here.
package com.alibaba.ariver.integration.embedview;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.App;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

public class BaseEmbedView {
    /** The context, app, page and view id that the kernel hands an embed view when it creates one. */
    protected Context mContext;
    protected App mOuterApp;
    protected Page mOuterPage;
    protected String mViewId;

    public App getOuterApp() { return mOuterApp; }

    public Page getOuterPage() { return mOuterPage; }


    public void onCreate(Map<String, String> params) { }

    public View getView(int width, int height, String componentId, String template, Map<String, String> params) { return null; }

    public void onAttachedToWebView() { }

    public void onDetachedToWebView() { }

    public void onParamChanged(String[] keys, String[] values) { }

    public String getType() { return null; }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { }

    public void onReceivedRender(JSONObject params, BridgeCallback callback) { }

    public void onEmbedViewVisibilityChanged(int visibility) { }

    public void onWebViewResume() { }

    public void onWebViewPause() { }

    public Bitmap getSnapshot() { return null; }

    /** Called before the kernel takes a snapshot of the page, so the view can make its own ready. */
    public void triggerPreSnapshot() { }

    public void onReceivedMessage(String action, JSONObject jsonObject, BridgeCallback bridgeCallback) { }

    public void onDestroy() { }

    public void sendEvent(String eventId, JSONObject params, IEmbedCallback callback) { }
}
