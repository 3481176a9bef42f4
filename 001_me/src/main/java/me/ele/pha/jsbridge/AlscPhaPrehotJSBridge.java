/*
 * Handles the WindVane bridge action "startPrehot", which asks the preload executor to warm up
 * pages before they are opened. execute accepts only that action name and turns a BridgeCallback2
 * into replies on the WVCallBackContext. handle parses the JSON params and reads type and timeout.
 * It then preloads either the explicit prehotUrls list or, when that list is absent, every
 * non-selected tab of the current app's manifest. Every failure path reports a fixed "preRender
 * fail" or a parse message through onError.
 */
package me.ele.pha.jsbridge;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.controller.AppController;
import com.taobao.pha.core.model.ManifestModel;
import com.taobao.pha.core.monitor.IMonitorHandler;

import java.util.ArrayList;
import java.util.List;

import me.ele.pha.adapter.PhaHost;
import me.ele.pha.preload.PhaPreloadExecutor;
import me.ele.pha.webview.PHAWVUCWebView;

public class AlscPhaPrehotJSBridge extends WVApiPlugin {
    public static final String TAG = "PhaPrehotJSBridge";
    /**
     * JSON keys read from the bridge params: type must equal "pha", timeout is an optional
     * positive integer, and prehotUrls is an optional array of strings.
     */
    public static final String KEY_PREHOTURLS = "prehotUrls";
    public static final String KEY_TYPE = "type";
    public static final String KEY_TIMEOUT = "timeout";

    @Override
    public boolean execute(String action, String params, final WVCallBackContext callback) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }
        PHASDK.adapter().getLogHandler().logi(TAG, "PhaPrehotJSBridge action:" + action + " params:" + params);
        // Only a single-segment action is accepted, so "startPrehot" matches but "x.startPrehot"
        // falls through to return false, telling WindVane the action was not handled.
        String[] actions = action.split("\\.");
        if (actions.length == 1 && "startPrehot".equals(actions[0])) {
            // The controller comes from the calling web view and is only used by the tab fallback
            // when prehotUrls is missing.
            AppController controller = PHAWVUCWebView.getAppController(callback.getWebview());
            // Success forwards the executor's result string in a successful WVResult, and errors
            // put the message into the result of a failed WVResult.
            handle(getContext(), mWebView, controller, params, new BridgeCallback2<String>() {
                @Override
                public void onSuccess(String result) {
                    if (callback != null) {
                        WVResult rst = new WVResult();
                        rst.setSuccess();
                        rst.setResult(result);
                        callback.success(rst);
                    }
                }

                @Override
                public void onError(String message) {
                    if (callback != null) {
                        WVResult rst = new WVResult();
                        rst.setResult(message);
                        callback.error(rst);
                    }
                }
            });
            // True only means the call was accepted; the real outcome arrives later through the
            // callback.
            return true;
        }
        return false;
    }

    /**
     * 预热页面，入口
     */
    public void handle(final Context context, final IWVWebView phaWebView, final AppController controller,
                       final String params, final BridgeCallback2<String> callback) {
        JSONObject jsonObject = null;
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        // On a parse error jsonObject stays null, so after the error and alarm nothing else runs;
        // if parsing yields null without an exception, no callback fires at all.
        try {
            jsonObject = JSONObject.parseObject(params);
        } catch (JSONException e) {
            String msg = "JSON parse error. " + e.toString();
            if (callback != null) {
                callback.onError(msg);
            }
            if (monitorHandler != null) {
                monitorHandler.reportAlarmFail("PHA", "fail", "", "0",
                                               TAG + msg);
            }
        }

        if (jsonObject != null) {
            String sPreRenderType = "";
            String sTimeout = "";
            try {

                sPreRenderType = jsonObject.getString(KEY_TYPE);

                // A missing timeout unboxes null and throws, which this inner catch absorbs,
                // leaving sTimeout empty; zero or negative values also leave it empty, so
                // {"timeout":0} passes "" while {"timeout":3000} passes "3000".
                try {
                    int iTimeout = jsonObject.getInteger(KEY_TIMEOUT);
                    if (iTimeout > 0) {
                        sTimeout = iTimeout + "";

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any type other than "pha", including a missing one, fails right away.
                if (!TextUtils.isEmpty(sPreRenderType) && "pha".equals(sPreRenderType)) {

                    JSONArray prehotUrls = jsonObject.getJSONArray(KEY_PREHOTURLS);

                    if (prehotUrls != null) {
                        // The array is serialized and parsed back as a String list so that each
                        // element reaches prehotUrls as a String.
                        List<String> preURLs = JSONObject.parseArray(prehotUrls.toJSONString(), String.class);
                        prehotUrls(sPreRenderType, preURLs, callback, sTimeout);
                    } else {

                        // Without an explicit list, the app's own tabs are warmed instead.
                        preHotTab(controller, callback, sTimeout);

                    }
                } else {
                    if (callback != null) {
                        callback.onError("preRender fail");
                    }
                }
            } catch (Throwable T) {
                if (callback != null) {
                    callback.onError("preRender fail");
                }
                if (monitorHandler != null) {
                    monitorHandler.reportAlarmFail("PHA", "fail", "", "0",
                                                   "PhaPrehotJSBridgePhaPrehotHandler parse duration failed with: " + jsonObject
                                                           .toJSONString());
                }
            }
        }

    }

    /**
     * Collects the page paths of every tab except the selected one and preloads them; with tabs A,
     * B, C and selectedIndex 0 it preloads B and C. A null controller, no manifest or tab bar, a
     * single tab, or tabs without page paths all end in "preRender fail".
     */
    private void preHotTab(AppController controller, BridgeCallback2<String> callback, String sTimeout) {
        if (controller != null) {
            ManifestModel manifestModel = controller.getManifestModel();
            if (manifestModel != null && manifestModel.tabBar != null && manifestModel.tabBar.items != null) {

                int count = manifestModel.tabBar.items.size();
                List<String> urlList = new ArrayList<>();
                if (count > 1) {
                    for (int iNum = 0; iNum < count; iNum++) {

                        if (iNum == manifestModel.tabBar.selectedIndex) {
                            continue;

                        }
                        if (manifestModel.tabBar.items.get(iNum) != null && !TextUtils.isEmpty(
                                manifestModel.tabBar.items.get(iNum).pagePath)) {
                            urlList.add(manifestModel.tabBar.items.get(iNum).pagePath);
                        }
                    }
                }
                if (urlList.size() > 0) {
                    PhaPreloadExecutor.preloadWithTimeout(urlList, callback, sTimeout);
                    return;
                }
            }
        }
        if (callback != null) {
            callback.onError("preRender fail");
        }
    }

    /**
     * Overload without a callback for native callers; results and errors are dropped.
     */
    public static void prehotUrls(String type, List<String> preUrls, String sTimeout) {
        prehotUrls(type, preUrls, null, sTimeout);
    }

    /**
     * Requires type "pha" and a non-empty list, otherwise it reports failure. Each URL goes
     * through the host context's convertUrl when a context exists, and conversions that come back
     * empty are dropped; without a context the URLs are used unchanged.
     */
    public static void prehotUrls(String type, List<String> preUrls, BridgeCallback2<String> callback,
                                  String sTimeout) {
        if (!TextUtils.isEmpty(type) && type.equals("pha") && preUrls != null && !preUrls.isEmpty()) {

            List<String> urlList = new ArrayList<>();
            for (String url : preUrls) {
                if (PhaHost.getAdapter().getContext() != null) {
                    String newUrl = PhaHost.getAdapter()
                            .getContext()
                            .convertUrl(url);

                    if (!TextUtils.isEmpty(newUrl)) {
                        urlList.add(newUrl);
                        PHASDK.adapter().getLogHandler()
                              .logi(TAG, "PhaPre 即将预热的url:" + newUrl);
                    }
                } else {
                    urlList.add(url);
                    PHASDK.adapter().getLogHandler().logi(TAG, "PhaPre 即将预热的url:" + url);
                }
            }
            // If every conversion came back empty, the list is empty but is still handed to the
            // executor.
            PhaPreloadExecutor.preloadWithTimeout(urlList, callback, sTimeout);
        } else {
            if (callback != null) {
                callback.onError("preRender fail");
            }
        }
    }

}
