/*
 * Bridges JavaScript calls from a WindVane web view to popup layers. execute takes the calling web
 * view and its Activity from the callback context. If the view carries a PopLayer2 under
 * PopLayerManager.popLayerTagId, execute sends the action to that layer; otherwise it acts on the
 * Activity or the view directly. Most actions have two spellings, plain and maya_-prefixed, that
 * lead to the same branch, and answers go back through the WVCallBackContext. failed wraps error
 * messages, and any throwable is caught, reported to HomepagePopupMonitor with code 8002, and
 * turned into a false return.
 */
package me.ele.component.pops2.plugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.utils.ViewUtils2;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.component.webcontainer.view.AppUCObservableWebView;
import me.ele.log.LogUtil2;
import me.ele.pops2.TempCache;
import me.ele.pops2.layer.PopLayer2;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.router.RouteRequest;
import me.ele.rc.RegistryModule;

/**
 * Registers the plugin with the web container's JS bridge module under the key "WVPopLayer", the
 * same string as POP_POPLAYER.
 */
@RegistryModule(
        module = "EleWebContainer_JsBridge",
        stringKey = "WVPopLayer"
)
public class WVPoplayerCompatPlugin extends WVApiPlugin {

    /**
     * Action names that execute matches with equals. Several pairs hold the same string, e.g.
     * POPLAYER_EMBEDDED and MAYA_EMBEDDED, so either name reaches the same branch.
     */
    public static final String POP_POPLAYER = "WVPopLayer";
    public static final String POPLAYER_DISPLAY = "display";
    public static final String POPLAYER_HIDE = "hide";
    public static final String POPLAYER_CLOSE = "close";
    public static final String POPLAYER_NAV = "navToUrl";
    public static final String POPLAYER_EMBEDDED = "maya_embedded";
    public static final String POPLAYER_OPERATE_VIEWS = "maya_operateViews";
    public static final String POPLAYER_SYNC_OPERATE_VIEWS = "maya_syncOperateViews";
    public static final String POPLAYER_SET_MODEL_THRESHOLD = "maya_setModalThreshold";
    public static final String POPLAYER_UPDATE_CONFIG = "maya_updateConfig";
    public static final String POPLAYER_REQUEST_POP = "requestPop";
    public static final String POPLAYER_SET_PARAMS = "setParams";
    public static final String POPLAYER_GET_TEMP_DATA = "getTempData";
    public static final String POPLAYER_SET_CONTEXT = "setContext";
    public static final String MAYA_C_CALL = "maya_c_call";
    public static final String MAYA_DISPLAY = "maya_display";
    public static final String MAYA_CLOSE = "maya_close";
    public static final String MAYA_HIDE = "maya_hide";
    /**
     * MAYA_NAV is "pushWindow", so a pushWindow call takes the same navigation branch as navToUrl.
     */
    public static final String MAYA_NAV = "pushWindow";
    public static final String MAYA_EMBEDDED = "maya_embedded";
    public static final String MAYA_OPERATE_VIEWS = "maya_operateViews";
    public static final String MAYA_SYNC_OPERATE_VIEWS = "maya_syncOperateViews";
    public static final String MAYA_SET_MODEL_THRESHOLD = "maya_setModalThreshold";
    public static final String MAYA_UPDATE_CONFIG = "maya_updateConfig";
    /**
     * REPORT_NAME is the source name given to the monitor when execute catches a throwable; TAG is
     * the log tag for every message here.
     */
    public static final String REPORT_NAME = "WVPoplayerCompatPlugin";
    public static final String TAG = "WVPoplayerCompatPlugin";

    @Override
    public void initialize(Context context, IWVWebView webView, Object o, String pluginName) {
        super.initialize(context, webView, o, pluginName);
        LogUtil2.log("Pops2", TAG, Log.INFO, String.format("initialize:pluginName=%s", pluginName));
    }

    /**
     * @param action          动作名称
     * @param weexInvokeParam 调用参数，json 字符串
     * @param wvCallBackContext wv 回调接口
     * @return false 代表该次调用失败
     */
    @Override
    public boolean execute(final String action, final String weexInvokeParam, WVCallBackContext wvCallBackContext) {
        // The whole dispatch sits inside one try, so a parse error or null dereference in any
        // branch ends in the catch below rather than escaping to the bridge.
        try {
            LogUtil2.log("Pops2", TAG, Log.INFO, String.format("execute:action=%s,params=%s", action, weexInvokeParam));
            // The web view comes from the callback context. Without one there is nothing to act
            // on, so execute returns false without calling back.
            IWVWebView webView = wvCallBackContext.getWebview();
            // popLayer2 and popLayerMode are set together below, so whenever the mode is 1 the
            // layer is non-null.
            PopLayer2 popLayer2 = null;
            int popLayerMode = 0; //0代表降级方式，1代表新的方式
            if (webView == null) {
                return false;
            }
            Context context = webView.getContext();
            // ViewUtils2.getActivity resolves the Activity behind the web view's context. The
            // fallback mode finishes that Activity or routes from its context, so a null result
            // ends the call with an error.
            Activity activity = ViewUtils2.getActivity(context);
            if (activity == null) {
                failed(wvCallBackContext, "activity is null");
                return false;
            }
            //popLayer新方式
            if (webView instanceof View) {
                // Only a PopLayer2 stored as a tag on the web view switches to layer mode; any
                // other tag value, or a web view that is not a View, keeps mode 0.
                Object object = ((View) webView).getTag(PopLayerManager.popLayerTagId);
                if (object instanceof PopLayer2) {
                    popLayer2 = (PopLayer2) object;
                    popLayerMode = 1;
                    LogUtil2.log("Pops2", TAG, Log.INFO, "popLayer webview = plugin's webview, in new mode");
                }
            }
            if (webView instanceof AppUCObservableWebView) {
                AppUCObservableWebView ucWebView = (AppUCObservableWebView) webView;
            }
            // Close: in layer mode the layer closes itself, while the fallback finishes the whole
            // Activity. The reason and errorMessage fields are read only for the log line.
            if (POPLAYER_CLOSE.equals(action) || MAYA_CLOSE.equals(action)) {
                if (popLayerMode != 0) {
                    popLayer2.close();
                } else {
                    activity.finish();
                }
                JSONObject params = JSON.parseObject(weexInvokeParam);
                LogUtil2.log("Pops2", TAG, Log.INFO, String.format("execute: close  page, reason=%s, errorMessage=%s", params.getString("reason"), params.getString("errorMessage")));
                WVResult wvResult = new WVResult();
                wvResult.addData("retCode", "1");
                wvCallBackContext.success();
                return true;
            } else if (POPLAYER_NAV.equals(action) || MAYA_NAV.equals(action)) {
                // Navigation reads url, closePage and stayIn; getBooleanValue treats a missing key
                // as false.
                JSONObject params = JSON.parseObject(weexInvokeParam);
                String url = params.getString("url");
                boolean closePage = params.getBooleanValue("closePage");
                LogUtil2.log("Pops2", TAG, Log.INFO, "execute: navToUrl, close current page:" + closePage);
                boolean stayIn = params.getBooleanValue("stayIn");
                boolean ret = false;
                // Layer mode passes all three values to navToUrl and uses its boolean as the
                // result. The fallback ignores stayIn, finishes the Activity first when closePage
                // is set, then opens the url through the router and always reports success.
                if (popLayerMode != 0) {
                    ret = popLayer2.navToUrl(url, stayIn, closePage);
                } else {
                    if (closePage) {
                        activity.finish();
                    }
                    RouteRequest.newBuilder(context, url).open();
                    ret = true;
                }
                if (ret) {
                    wvCallBackContext.success();
                } else {
                    failed(wvCallBackContext, "navToUrl error");
                }
                return ret;
            } else if (POPLAYER_DISPLAY.equals(action) || MAYA_DISPLAY.equals(action)) {
                // ret starts true, so the fallback always succeeds: it makes the web view visible
                // when it is a View and otherwise changes nothing.
                boolean ret = true;
                if (popLayerMode != 0) {
                    ret = popLayer2.display();
                } else if (webView instanceof View) {
                    ((View) webView).setVisibility(View.VISIBLE);
                    LogUtil2.log("Pops2", TAG, Log.INFO, "execute: set view visible");
                }

                if (ret) {
                    wvCallBackContext.success();
                } else {
                    failed(wvCallBackContext, "display error");
                }
                return ret;
            } else if (POPLAYER_SET_PARAMS.equals(action)) {
                JSONObject params = JSON.parseObject(weexInvokeParam);
                // setParams needs both a parsed object and a layer, so in fallback mode it always
                // fails.
                if (params != null && popLayer2 != null) {
                    boolean ret = false;
                    if (params.containsKey("continuously")) {
                        boolean newContinuously = params.getBooleanValue("continuously");
                        // Only true is stored under k_continuously. A false value leaves any
                        // earlier setting in place but still counts as handled.
                        if (newContinuously) {
                            popLayer2.setParam("k_continuously", newContinuously);
                        }
                        ret = true;
                    }
                    if (params.containsKey("modalThreshold")) {
                        float modalThreshold = params.getFloatValue("modalThreshold");
                        // A modalThreshold outside 0..1, e.g. 1.5, is not stored, yet ret still
                        // becomes true because the key was present.
                        if (modalThreshold >= 0 && modalThreshold <= 1) {
                            popLayer2.setParam("k_modalThreshold", modalThreshold);
                        }
                        ret = true;
                    }

                    // True only when at least one of continuously or modalThreshold appeared in
                    // the object.
                    return ret;
                } else {
                    failed(wvCallBackContext, String.format("execute:action=%s, no params set", action));
                    return false;
                }
            } else if (POPLAYER_REQUEST_POP.equals(action)) {
                JSONObject params = JSON.parseObject(weexInvokeParam);
                // requestPop: cdp names the request, and the nested params object is flattened to
                // a string map. Null values become empty strings and other values use toString,
                // e.g. {"a":1,"b":null} gives a="1", b="".
                String cdp = params.getString("cdp");
                JSONObject paramsJson = params.getJSONObject("params");
                Map<String, String> cdpParams = null;
                // An absent or empty params object leaves cdpParams null, and that null is what
                // CdpManager receives.
                if (paramsJson != null && paramsJson.size() > 0) {
                    cdpParams = new HashMap<>(paramsJson.size());
                    for (Map.Entry<String, Object> entry : paramsJson.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        String s = "";
                        if (value != null) {
                            s = value.toString();
                        }
                        cdpParams.put(key, s);
                    }
                }
                // TextUtils.isEmpty rejects both null and "", so a request goes out only with a
                // named cdp.
                if (!TextUtils.isEmpty(cdp)) {
                    CdpManager.requestCdp(cdp, cdpParams);
                    return true;
                } else {
                    failed(wvCallBackContext, "requestPop:>> cdp is empty");
                    return false;
                }
            } else if (POPLAYER_SET_CONTEXT.equals(action)) {
                // setContext stores the whole parsed object under k_login_from_pop. In fallback
                // mode nothing is stored, but the call still returns true.
                JSONObject params = JSON.parseObject(weexInvokeParam);
                if (popLayer2 != null) {
                    popLayer2.setParam("k_login_from_pop", params);
                }
                return true;
            } else if (POPLAYER_GET_TEMP_DATA.equals(action)) {
                // getTempData uses only the keys of the parameter object, and their values are
                // ignored. Each key is fetched with TempCache.pop and copied into the result under
                // the same key.
                JSONObject params = JSON.parseObject(weexInvokeParam);
                WVResult wvResult = null;
                if (params != null && params.size() > 0) {
                    wvResult = new WVResult();
                    Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, Object> next = iterator.next();
                        String key = next.getKey();
                        Object object = TempCache.getInstance().pop(key);
                        wvResult.addData(key, object);
                    }
                }
                // A missing or empty key object leaves wvResult null, which answers with the "KEY
                // LIST IS EMPTY" error, yet execute still returns true.
                if (wvResult != null) {
                    wvCallBackContext.success(wvResult);
                } else {
                    wvCallBackContext.error("KEY LIST IS EMPTY");
                }
                return true;
            } else if (POPLAYER_HIDE.equals(action) || MAYA_HIDE.equals(action)) {
                // hide, embedded, updateConfig, the view operations, the modal threshold setter
                // and maya_c_call are recognised, but each gets the same "api not supported"
                // failure as an unknown action.
                String errorMessage = String.format("execute:action=%s, api not supported", action);
                LogUtil2.log("Pops2", TAG, Log.INFO, errorMessage);
                failed(wvCallBackContext, errorMessage);
                return false;
            } else if (POPLAYER_EMBEDDED.equals(action) || MAYA_EMBEDDED.equals(action)) {
                String errorMessage = String.format("execute:action=%s, api not supported", action);
                LogUtil2.log("Pops2", TAG, Log.INFO, errorMessage);
                failed(wvCallBackContext, errorMessage);
                return false;
            } else if (POPLAYER_UPDATE_CONFIG.equals(action) || MAYA_UPDATE_CONFIG.equals(action)) {
                String errorMessage = String.format("execute:action=%s, api not supported", action);
                LogUtil2.log("Pops2", TAG, Log.INFO, errorMessage);
                failed(wvCallBackContext, errorMessage);
                return false;
            } else if (POPLAYER_OPERATE_VIEWS.equals(action) || MAYA_OPERATE_VIEWS.equals(action) ||
                    MAYA_SYNC_OPERATE_VIEWS.equals(action) || POPLAYER_SYNC_OPERATE_VIEWS.equals(action) ||
                    POPLAYER_SET_MODEL_THRESHOLD.equals(action) || MAYA_SET_MODEL_THRESHOLD.equals(action) ||
                    MAYA_C_CALL.equals(action)) {
                String errorMessage = String.format("execute:action=%s, api not supported", action);
                LogUtil2.log("Pops2", TAG, Log.INFO, errorMessage);
                failed(wvCallBackContext, errorMessage);
                return false;
            } else {
                String errorMessage = String.format("execute:action=%s, api not supported", action);
                LogUtil2.log("Pops2", TAG, Log.INFO, errorMessage);
                failed(wvCallBackContext, errorMessage);
                return false;
            }
        } catch (Throwable t) {
            // The monitor receives the action and the raw params joined by "/" together with the
            // throwable, so the failing call can be traced. The caller then gets the exception
            // message.
            HomepagePopupMonitor.logRenderEnd(false, false, REPORT_NAME, "8002", "plugin exception", "", LogUtil2.formatThrowable(action + "/" + weexInvokeParam, t));
            LogUtil2.logError2("Pops2", TAG, "execute throw exception", t);
            failed(wvCallBackContext, "exception:" + t.getMessage());
            return false;
        }
    }

    /**
     * A null callback is ignored. Otherwise the message is logged at error level and sent back as
     * an error WVResult under the "result" key.
     */
    private static final void failed(WVCallBackContext wvCallBackContext, String msg) {
        if (wvCallBackContext == null) {
            return;
        }
        LogUtil2.log("Pops2", TAG, Log.ERROR, "execute: failed, msg:" + msg);
        WVResult wvResult = new WVResult();
        wvResult.addData("result", msg);
        wvCallBackContext.error(wvResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        //无需处理
    }

    @Override
    public void onPause() {
        //无需处理
        super.onPause();
    }

    @Override
    public void onDestroy() {
        //无需处理
        super.onDestroy();
    }
}
