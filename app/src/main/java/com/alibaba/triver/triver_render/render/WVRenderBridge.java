/*
 * Sends messages from native code into page JavaScript through the render's web view. The
 * constructor takes that web view either from the render's root view or from its child with id
 * triver_webview_id. executeSendToRender records any callback by event id. It then builds a JSON
 * envelope with clientId, func, param, msgType and keepCallback. That envelope is evaluated as a
 * javascript: URL calling AlipayJSBridge._invokeJS on the UI executor. A config switch decides
 * whether the envelope itself is built on the calling thread or on the UI executor.
 */
package com.alibaba.triver.triver_render.render;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.engine.common.bridge.BaseRenderBridgeImpl;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.webview.export.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.R;

public class WVRenderBridge extends BaseRenderBridgeImpl {
    private static final String TAG = "WVRenderBridge:" + WVRenderBridge.class.getSimpleName();

    private WebView webView;

    /**
     * Callbacks keyed by event id. Because ConcurrentHashMap rejects null keys, a caller that
     * passes a callback must also set an event id.
     */
    private Map<String, SendToRenderCallback> callPool;

    public WVRenderBridge(Node owner, Render render) {
        super(owner);
        RVLogger.e(TAG, "WVRenderBridge init: " + (render.getView() instanceof WebView));
        if (render.getView() instanceof WebView) {
            webView = (WebView) render.getView();
        } else {
            // If neither the root view nor the child with this id is a WebView, webView stays
            // null; loadUrlInternal's catch then logs the resulting exception.
            if (render.getView().findViewById(R.id.triver_webview_id) instanceof WebView) {
                webView = (WebView) render.getView().findViewById(R.id.triver_webview_id);
            }
        }
        callPool = new ConcurrentHashMap<>();
    }

    private static List<String> WHITE_EVENT_LIST = new ArrayList<>();
    private static List<String> WHITE_JSAPI_LIST = new ArrayList<>();

    static {
        WHITE_EVENT_LIST.add("JSPlugin_AlipayH5Share");
        WHITE_EVENT_LIST.add("beforeunload");
        WHITE_EVENT_LIST.add("message");
        WHITE_EVENT_LIST.add("nbcomponent.canrender");

        WHITE_JSAPI_LIST.add("showNetWorkCheckActivity");
        WHITE_JSAPI_LIST.add("showUCFailDialog");
        WHITE_JSAPI_LIST.add("setKeyboardType");
        WHITE_JSAPI_LIST.add("monitorH5Performance");
        WHITE_JSAPI_LIST.add("getStartupParams");
    }

    public void platformSendToRender(JSONObject data) {
        // The payload is encoded twice: data.toJSONString() gives JSON text, and JSON.toJSONString
        // turns that into a quoted, escaped JS string literal. For example, {"a":1} becomes
        // "{\"a\":1}", so _invokeJS receives a string.
        String eventName = "AlipayJSBridge._invokeJS(" + JSON.toJSONString(data.toJSONString()) + ")";
        // The typeof guard skips the call when the bridge object is not defined yet, instead of
        // throwing a ReferenceError.
        loadUrl("javascript:(function(){" +
                "if(typeof AlipayJSBridge === 'object'){" + eventName + "}" +
                "})();");
        RVLogger.d(TAG, "jsapi rep:" + eventName);
    }

    public void loadUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // WebView methods must be called on the UI thread, so every load is posted to the UI
        // executor whatever thread calls this method.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                loadUrlInternal(url);
            }
        });
    }

    private void loadUrlInternal(String url) {
        try {
            // Only javascript: URLs are executed; any other URL is ignored. evaluateJavascript is
            // used from KitKat on, and older versions fall back to loadUrl.
            if (url.startsWith("javascript")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(url, null);
                } else {
                    webView.loadUrl(url);
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "loadUrl exception.", e);
        }
    }

    @Override
    public void executeSendToRender(final RenderCallContext renderCallContext, final SendToRenderCallback callback) {
        if (callback != null) {
            String clientId = renderCallContext.getEventId();
            callPool.put(clientId, callback);
        }

        // Unless config "h5_postWebOnUi" is "yes", the envelope is built on the calling thread.
        // The JavaScript still runs on the UI executor through loadUrl.
        if (!"yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("h5_postWebOnUi", null))) {
            try {
                executeSendToRenderWrap(renderCallContext, callback);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
            return;
        }

        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    executeSendToRenderWrap(renderCallContext, callback);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        });
    }

    public void executeSendToRenderWrap(final RenderCallContext renderCallContext, final SendToRenderCallback callback) {
        JSONObject data = new JSONObject();
        // Actions containing "cameraFrame" are dropped without sending anything to the page.
        if (!TextUtils.isEmpty(renderCallContext.getAction()) && renderCallContext.getAction().contains("cameraFrame")) {
            return;
        }

        data.put("clientId", renderCallContext.getEventId());
        data.put("func", renderCallContext.getAction());
        data.put("param", renderCallContext.getParam());
        data.put("msgType", renderCallContext.getType());
        data.put("keepCallback", renderCallContext.getKeep());
        platformSendToRender(data);
    }
}
