/*
 * Bridges a host page to a Flutter-backed canvas widget, with one FTinyCanvasWidget created per
 * instance and shared by every view it hands out. getView returns a cached view for a known
 * viewId, or asks the widget for a new one after clearing the cache, so only the newest view stays
 * mapped. Render payloads are parsed into widget params, applied, and acknowledged to JS with an
 * empty result object. Pause and resume are forwarded to the widget, and destroy disposes it once.
 * A static check reports whether the app id appears in a remotely configured JSON whitelist.
 */
package com.alibaba.triver.flutter.canvas.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.flutter.canvas.misc.CanvasUtil;
import com.alibaba.triver.flutter.canvas.misc.FTinyAppEnv;
import com.alibaba.triver.flutter.canvas.misc.IJSChannel;
import com.alibaba.triver.flutter.canvas.util.FTinyCanvasUtil;
import com.alibaba.triver.flutter.canvas.util.FTinyLogUtils;
import com.alibaba.triver.flutter.canvas.widget.FTinyCanvasWidget;
import com.alibaba.triver.flutter.canvas.widget.FTinyCanvasWidgetParams;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Embed Canvas Class
 */
@Keep
public class FEmbedCanvas {

    private Context context;
    private FTinyAppEnv tinyAppEnv;

    /**
     * Key - viewId
     * Value - CanvasView
     */
    private Map<String, View> viewMap;

    private IJSChannel jsChannel;

    private App mApp;
    private FTinyCanvasWidget tinyCanvasWidget;

    /**
     * Set only by dispose and never cleared, so after destroy isActive stays false and render
     * payloads are dropped.
     */
    private boolean hasDisposed = false;

    private static final String CONFIG_LEGACY_GCANVAS_WHITELIST = "legacy_gcanvas_whitelist";

    public FEmbedCanvas(App app, Context hostContext, FTinyAppEnv tinyAppEnv, IJSChannel channel) {
        this.context = hostContext;
        this.tinyAppEnv = tinyAppEnv;
        this.jsChannel = channel;
        this.mApp = app;

        tinyCanvasWidget = new FTinyCanvasWidget(app, hostContext);
        tinyCanvasWidget.setTinyAppJsChannel(jsChannel);

        viewMap = new HashMap<>();
        RVLogger.d("FCanvas", "create embed FCanvas success");
    }

    /**
     * Returns null when there is no host context; a missing "selfdraw" entry means false.
     */
    public View getView(Map<String, Object> queryMap) {
        if (context == null) {
            return null;
        }

        String viewId = CanvasUtil.getMapStringValue(queryMap, "viewId");

        int viewWidth = CanvasUtil.getMapIntValue(queryMap, "width");
        int viewHeight = CanvasUtil.getMapIntValue(queryMap, "height");
        boolean isSelfDrawCanvas = CanvasUtil.getMapBooleanValue(queryMap, "selfdraw", false);

        View canvasView = null;
        canvasView = viewMap.get(viewId);
        if (canvasView != null) {
            innerLog(String.format("getView reused, viewMap[%s]=%s", viewId, canvasView));
            return canvasView;
        }

        // Creating a view clears viewMap first, so asking again for an earlier viewId after a
        // newer one was created builds another view instead of reusing the old one.
        canvasView = initCreateView(viewWidth, viewHeight, viewId, isSelfDrawCanvas);

        return canvasView;
    }

    public void onReceivedMessage(String action, JSONObject message) {
        if (TextUtils.isEmpty(action)) {
            innerLog("onReceivedMessage error: empty actionType");
            return;
        }

        // While the widget is not disposed, the message is only stamped with its arrival time in
        // milliseconds since the epoch.
        if (!tinyCanvasWidget.isDisposed()) {
            if (message != null) {
                message.put("receiveTimestamp", System.currentTimeMillis());
            }
        } else {
            innerLog("onReceivedMessage error: embedView not active");
        }
    }

    public void onReceivedRender(JSONObject paramObj, Object callback) {
        try {
            innerLog("onReceivedRender, jsonObject=" + (paramObj == null ? "" : paramObj));
            if (context == null) {
                return;
            }

            // Checks hasDisposed as well as the widget's own active state, so a destroyed instance
            // ignores renders even if the widget reports otherwise.
            if (!isActive()) {
                innerLog("onReceivedRender error: EmbedView not active");
                return;
            }

            // update Canvas with new payload
            FTinyCanvasWidgetParams canvasWidgetParams = FTinyCanvasUtil.parseCanvasParams(paramObj, paramObj, null, tinyAppEnv);
            // The app is attached to the parsed params before the widget receives them. If parsing
            // or updating throws, the catch below logs it and no result is sent to JS.
            canvasWidgetParams.setCanvasApp(mApp);
            tinyCanvasWidget.updateCanvas(canvasWidgetParams);

            receiveRenderCallback(callback);
        } catch (Exception e) {
            FTinyLogUtils.e("onReceivedRender failed", e);
        }
    }

    /**
     * The acknowledgement is always an empty JSON object; callback is handed to the channel
     * unchanged.
     */
    private void receiveRenderCallback(Object callback) {
        JSONObject resultData = new JSONObject();
        jsChannel.sendResultToJs(resultData, callback);
    }

    public void onWebViewPause() {
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.onViewPause();
        }
    }

    public void onWebViewResume() {
        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.onViewResume();
        }
    }

    public void onWebViewDestroy() {
        innerLog("onWebViewDestroy");
        dispose();
    }

    private View initCreateView(int width, int height, String viewId, boolean isSelfDrawCanvas) {
        resetState();
        // The self-draw flag is stored on the shared tinyAppEnv before createView, which receives
        // that same env.
        tinyAppEnv.setSelfDraw(isSelfDrawCanvas);

        View canvasView = tinyCanvasWidget.createView(width, height, tinyAppEnv);

        viewMap.put(viewId, canvasView);

        return canvasView;
    }

    private boolean isActive() {
        return !hasDisposed && tinyCanvasWidget != null && tinyCanvasWidget.isActive();
    }

    /**
     * Repeat calls only log. viewMap is cleared before the widget is disposed.
     */
    private void dispose() {
        if (hasDisposed) {
            innerLog("dispose skipped");
            return;
        }
        resetState();

        if (tinyCanvasWidget != null) {
            tinyCanvasWidget.dispose();
        }
        hasDisposed = true;
    }

    private void resetState() {
        viewMap.clear();
    }

    private void innerLog(String message) {
        // The hashCode prefix tells log lines from different instances apart.
        FTinyLogUtils.i(String.format("FEmbedCanvas(%s):%s", String.valueOf(hashCode()), message));
    }

    /**
     * Example: with config ["a1","b2"] and app id "b2", the loop returns true at index 1. An empty
     * app id, an unset or empty config, a null parse result or any parse error all give false.
     */
    public static boolean IsLegacyGCanvas(App mApp) {
        String appId = mApp.getAppId();

        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        // Reads legacy_gcanvas_whitelist from the "FCanvas_Android" namespace, with null as the
        // default when it is not set.
        String appList = OrangeConfig.getInstance().getConfig("FCanvas_Android", CONFIG_LEGACY_GCANVAS_WHITELIST, null);
        FTinyLogUtils.d("[orange] legacy gcanvas whitelist: " + appList);
        if (TextUtils.isEmpty(appList)) {
            return false;
        }

        try {
            JSONArray array = JSON.parseArray(appList);
            if (array == null) {
                return false;
            }

            for (int i = 0; i < array.size(); i++) {
                if (appId.equals(array.getString(i))) {
                    FTinyLogUtils.d("[orange] legacy gcanvas_whitelist hit: " + appId);
                    return true;
                }
            }
        } catch (Throwable e) {
            FTinyLogUtils.e("error parse config: ", e);
        }

        return false;
    }


}
