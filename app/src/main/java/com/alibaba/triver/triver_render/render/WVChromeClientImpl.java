/*
 * Receives console output from the web view and uses it as the channel for calls from page
 * JavaScript into native code. Each console message is handed to the render-channel Handler.
 * Error-like text is sent to remote logs. Bridge messages are parsed into a NativeCallContext and
 * passed to the NativeBridge. The result goes back through the RenderBridge as a "callback"
 * message under the same clientId. Every other message falls through to the superclass console
 * handling. It also applies page titles to the title bar for tagged pages of tool or pri frame
 * apps.
 */
package com.alibaba.triver.triver_render.render;

import android.os.Handler;
import android.taobao.windvane.extra.uc.WVUCWebChromeClient;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;

import androidx.annotation.NonNull;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.engine.api.bridge.NativeBridge;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.idePanel.IDEPanelUtils;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.ITriverToolsProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.uc.webview.export.WebView;

/**
 * Desc: UC WebView 专用的 WebChromeClient
 */
public class WVChromeClientImpl extends WVUCWebChromeClient {

    private static final String TAG = "WVChromeClientImpl:" + WVChromeClientImpl.class.getSimpleName();
    private static final String BRIDGE_MSG_HEADER = "h5container.message: ";

    private NativeBridge nativeBridge;
    private RenderBridge renderBridge;
    private Page page;
    private Handler mRenderChannelHandler;

    /**
     * The Handler is required non-null because every console message is posted to it; nativeBridge
     * and renderBridge are used unchecked once a bridge message arrives.
     */
    public WVChromeClientImpl(Page page, NativeBridge nativeBridge, RenderBridge renderBridge, @NonNull Handler renderChannelHandler) {
        this.page = page;
        this.nativeBridge = nativeBridge;
        this.renderBridge = renderBridge;
        mRenderChannelHandler = renderChannelHandler;
    }

    @Override
    public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {

        // Returning true still marks the message as consumed, so a null message or missing page is
        // dropped without reaching the superclass.
        if (consoleMessage == null || page == null) {
            RVLogger.d(TAG, "onConsoleMessage input illegal: " + consoleMessage + ", " + page);
            return true;
        }

        // All handling runs later on the render channel thread, so this method always returns true
        // at once; the superclass handler is only reached from inside the Runnable.
        mRenderChannelHandler.post(new Runnable() {
            @Override
            public void run() {
                String message = consoleMessage.message();

                // Matching is case-insensitive on "error" but case-sensitive on the two
                // exclusions. For example, "Uncaught TypeError: x" is logged, while "onError
                // handler" is not.
                if (!TextUtils.isEmpty(message) && message.toLowerCase().contains("error") && !message.contains("ShopComponentError") && !message.contains("onError")) {
                    JSONObject dataInfo = new JSONObject();
                    dataInfo.put("message", message);
                    RemoteLogUtils.eventLog("Triver/Runtime/JSFramework", "RENDER_JS_ERROR", AppManagerUtils.getSessionId(page), page, dataInfo);
                }

                // 仅在 debuggable 包中输出详细日志
                if (page != null && page.getPageContext() != null && CommonUtils.isApkDebug()) {
                    RVProxy.get(RVMonitor.class).flowLog("MessageChannel::r2w", message, "Render", "", "", null);
                }

                // Only messages that handleMsgFromJs did not claim reach the default console
                // handling.
                if (!handleMsgFromJs(message)) {
                    WVChromeClientImpl.super.onConsoleMessage(consoleMessage);
                }
            }
        });

        return true;
    }

    /**
     * Returns true only when the message was a well-formed bridge call that was dispatched to
     * native; every other path returns false so the caller forwards the message to the superclass.
     */
    private boolean handleMsgFromJs(String msgText) {
        if (TextUtils.isEmpty(msgText) || page == null) {
            return false;
        }

        // After the page has exited, only onAppPerfEvent bridge messages are still processed;
        // everything else is left to default handling.
        if (page.isExited() && !isOnAppPerfEvent(msgText)) {
            //排除performance日志
            return false;
        }

        RVLogger.e(TAG, msgText);

        // Bridge messages look like "<token>h5container.message: {json}". The per-page token from
        // WVRenderUtils must match exactly, or the message is treated as ordinary log text.
        String bridgeNamePrefixStr = WVRenderUtils.getBridgeToken(page) + BRIDGE_MSG_HEADER;

        if (msgText.startsWith(bridgeNamePrefixStr)) {
            JSONObject json = JSONUtils.parseObject(msgText.replaceFirst(bridgeNamePrefixStr, ""));

            if (json == null || json.isEmpty()) {
                RVLogger.d(TAG, "msgText json object is empty");
                return false;
            }

            final String id = JSONUtils.getString(json, "clientId");
            final String name = JSONUtils.getString(json, "func");
            final JSONObject params = JSONUtils.getJSONObject(json, "param", null);

            // func and param may be absent, but the clientId is required because it is the eventId
            // the reply is routed back on.
            if (TextUtils.isEmpty(id)) {
                RVLogger.d(TAG, "clientId IS empty");
                return false;
            }

            // The page serves as both the node and the source of the render, so the reply goes to
            // the same render that sent the call.
            final NativeCallContext context = new NativeCallContext.Builder().name(name).params(params).node(page).id(id).render(page.getRender()).build();

            //add RenderApiCallback
            final long startTime = System.currentTimeMillis();
            onRenderApiCall(startTime, context);

            // The callback may run later on another thread; startTime, id, name and params are
            // captured so logging and timing refer to this call.
            nativeBridge.sendToNative(context, new SendToNativeCallback() {
                @Override
                public void onCallback(JSONObject result, boolean keepCallback) {
                    // A result without an "error" key counts as success because the default is 0.
                    int error = JSONUtils.getInt(result, "error", 0);
                    if (error == 0) {
                        // The render receives the same one-shot callback (keep false) on both
                        // branches; the branches differ only in the monitor status (1.0 vs 0.0)
                        // and whether the result JSON is recorded.
                        renderBridge.sendToRender(RenderCallContext.newBuilder(page.getRender()).action(name)
                                .eventId(id).type("callback").keep(false)
                                .param(result).build(), null);

                        //成功回调
                        try {
                            if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                                RVProxy.get(RVMonitor.class).flowLog("RENDER_API_SUCCESS",
                                        context.getId() + "____" + name + "____" + params + "____"
                                                + page.getPageURI() + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime),
                                        "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "",
                                        page != null ? page.getPageURI() : "", result);
                            }
                            if (page != null && page.getApp() != null) {
                                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                                        .setApp(page.getApp())
                                        .setStartParams(page.getApp().getStartParams())
                                        .setStage("JSAPI")
                                        .setStatus(1.0)
                                        .create();
                                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, context.getName(),
                                        error, "");
                            }
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    } else {
                        renderBridge.sendToRender(RenderCallContext.newBuilder(page.getRender()).action(name)
                                .eventId(id).type("callback").keep(false)
                                .param(result).build(), null);

                        //失败回调
                        try {
                            if (RVProxy.get(ITriverToolsProxy.class).isToolsOpen()) {
                                RVProxy.get(RVMonitor.class).flowLog("RENDER_API_FAILED",
                                        context.getId() + "____" + name + "____" + params + "____" + page.getPageURI() + "____" + id + "____" + "TimeCost=" + (System.currentTimeMillis() - startTime),
                                        "Api", page != null && page.getApp() != null ? page.getApp().getAppId() : "", page != null ? page.getPageURI() : "",
                                        result);
                            }
                            if (page != null && page.getApp() != null) {
                                TriverLaunchPointer pointer = TriverLaunchPointer.build()
                                        .setApp(page.getApp())
                                        .setStartParams(page.getApp().getStartParams())
                                        .setStage("JSAPI")
                                        .setStatus(0.0)
                                        .create();
                                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverJSAPI(pointer, context.getName(),
                                        error, result.toJSONString());
                            }
                        } catch (Exception e) {
                            RVLogger.w(Log.getStackTraceString(e));
                        }
                    }

                    // Timing is reported for both success and failure, after the reply has been
                    // sent to the render.
                    onRenderApiCallback(startTime, context, result, false);
                }
            });
            return true;
        } else if (!msgText.startsWith("invokeJS msgType") && !msgText.contains("load AlipayJSBridge")
                && page != null && page.getApp() != null) {
            RVLogger.d("NBH5AppContentLog", "AppId/" + (page.getApp() != null ? page.getApp().getAppId() : "") + "," + msgText);
        }

        // If the header appears but the message did not start with the expected token plus header,
        // it was a bridge call with the wrong token; only the prefix is logged, and the message
        // still returns false.
        int splitIndex = msgText.indexOf(BRIDGE_MSG_HEADER);
        // 验证是RPC消息, 但是token错误
        if (splitIndex >= 0 && msgText.length() > splitIndex) {
            String prefixStr = msgText.substring(0, splitIndex);
            RVLogger.d(TAG, "handleMsgFromJS token invalid! prefixStr = " + prefixStr);
        }

        return false;
    }

    /**
     * Parses the message the same way handleMsgFromJs does and returns true only for func
     * "internalAPI" with param.method "onAppPerfEvent". Any exception raised while parsing or
     * reading the fields is logged and yields false.
     */
    private boolean isOnAppPerfEvent(String msgText) {

        try {
            String bridgeNamePrefixStr = WVRenderUtils.getBridgeToken(page) + BRIDGE_MSG_HEADER;
            String targetText = null;
            // Without the token prefix, targetText stays null, so parseObject receives null and
            // the empty-json check returns false.
            if (msgText.startsWith(bridgeNamePrefixStr)) {
                targetText = msgText.replaceFirst(bridgeNamePrefixStr, "");
            }
            JSONObject json = JSONUtils.parseObject(targetText);

            if (json == null || json.isEmpty()) {
                RVLogger.d(TAG, "isOnAppPerfEvent msgText json object is empty");
                return false;
            }

            String id = JSONUtils.getString(json, "clientId");
            String func = JSONUtils.getString(json, "func");
            JSONObject params = JSONUtils.getJSONObject(json, "param", null);

            if (TextUtils.isEmpty(id)) {
                RVLogger.d(TAG, "isOnAppPerfEvent clientId is empty");
                return false;
            }

            if (TextUtils.equals("internalAPI", func) && TextUtils.equals("onAppPerfEvent", params.getString("method"))) {
                return true;
            }
        } catch (Exception e) {
            RVLogger.d(TAG, "isOnAppPerfEvent called with exception : " + e);
        }

        return false;
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Titles beginning with "http" are not copied to the title bar.
        if (!TextUtils.isEmpty(title) && title.startsWith("http")) {
            return;
        }
        // The title is applied only to pages started with the MINI-PROGRAM-WEB-VIEW-TAG key, and
        // only when the app's frame type is tool or pri.
        if (page.getStartParams() != null && page.getStartParams().containsKey("MINI-PROGRAM-WEB-VIEW-TAG")) {
            if (page.getPageContext() != null && page.getPageContext().getTitleBar() != null && page.getApp() != null && (FrameType.isTool(CommonUtils.getAppFrameType(page.getApp())) ||
                    FrameType.isPri(CommonUtils.getAppFrameType(page.getApp())))) {
                page.getPageContext().getTitleBar().setTitle(title, null, null, null, false);
            }

        }
    }


    /**
     * Cost is measured from the start time taken before dispatch to now. In the document it is
     * called only from the native callback, with isCompute false. Failures in IDEPanelUtils are
     * printed and never reach the bridge callback.
     */
    private void onRenderApiCallback(long startTime, NativeCallContext context, JSONObject result, boolean isCompute) {
        if (context == null) {
            return;
        }
        long endTime = System.currentTimeMillis();
        long apiCallCostTime = endTime - startTime;
        try {
            IDEPanelUtils.sendApiTimeCost(context.getName(), apiCallCostTime, context.getParams(), result, isCompute, startTime, endTime, "render");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empty hook, called with the same start time just before the call is sent to native.
     */
    private void onRenderApiCall(long startTime, NativeCallContext context) {
    }

}
