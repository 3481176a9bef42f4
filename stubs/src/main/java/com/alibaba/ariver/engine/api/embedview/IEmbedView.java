// Stand-in for the mini-app kernel's API (com.alibaba.ariver.engine.api.embedview): the kernel is not had here.
package com.alibaba.ariver.engine.api.embedview;

import android.graphics.Bitmap;
import android.view.View;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import java.util.Map;

public interface IEmbedView {

    void onCreate(Map<String, String> params);

    View getView(int width, int height, String viewId, String type, Map<String, String> params);

    Bitmap getSnapshot();

    void sendEvent(String eventName, JSONObject data,  IEmbedCallback callback);

    void onReceivedMessage(String actionType, JSONObject data, BridgeCallback callback);

    void onReceivedRender(JSONObject data, BridgeCallback callback);

    void onWebViewResume();

    void onWebViewPause();

    void onAttachedToWebView();

    void onDetachedToWebView();

    void onDestroy();

    String getType();

    void onParamChanged(String[] paramNames, String[] newValues);

    void onRequestPermissionResult(int resultCode, String[] permissions, int[] grantResult);

    void onEmbedViewVisibilityChanged(int visibility);
}
