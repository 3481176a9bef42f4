/*
 * Bridges WindVane JS API calls from Weex pages to LMageX JS API handlers. execute looks up the
 * handler by name in the registry, then walks from the web view to its MUSInstance and to the
 * PageContext2 and CardModel tagged on that instance. If the handler, web view, instance or page
 * context is missing, callbackError reports it and execute returns false. The handler receives the
 * parsed params and an extra map, and its callback turns the outcome into an HY_SUCCESS or
 * HY_FAILED WVResult. Every completion, failure or synchronous throw is also timed from the start
 * of execute and committed through MonitorUtil.
 */
package me.ele.android.emagex.wvplugins;

import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSInstance;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.Action3;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MonitorUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LMagex 的桥接方法
 */

public class LMagexWVApi extends WVApiPlugin {
    /**
     * When AndroidInstantRuntime reports support for a method's key, the call is forwarded through
     * this object and the local body returns early.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns true only when the handler was invoked without throwing. The JS side gets its answer
     * later through context, possibly after execute has returned.
     */
    @Override
    protected boolean execute(final String apiName, String params, final WVCallBackContext context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64456")) {
            return (boolean) change.ipc$dispatch("64456", new Object[]{this, apiName, params, context});
        }

        // Captured before the registry lookup, so every reported duration runs from here to the
        // moment the handler's callback or the catch block reports.
        final long startTime = SystemClock.uptimeMillis();
        Action3 action3 = LMagexInitializer.getJsApiRegistry().getApi(apiName);
        if (action3 == null) {
            callbackError(context, "Not found api, apiName is " + apiName);
            return false;
        }

        // The plugin's own web view is preferred; the callback context's web view is the fallback.
        Object webView = (mWebView == null ? null : mWebView);
        if (webView == null && context != null) {
            webView = context.getWebview();
        }
        if (!(webView instanceof WXWindVaneWebView)) {
            callbackError(context, "Not found WXWindVaneWebView, apiName is " + apiName);
            return false;
        }
        WXWindVaneWebView wxWebView = (WXWindVaneWebView) context.getWebview();
        MUSInstance instance = wxWebView.getMusInstance();
        if (instance == null) {
            callbackError(context, "Not found MUSInstance, apiName is " + apiName);
            return false;
        }

        // The page context must have been tagged on the instance under "lmagexContext"; without it
        // no handler is invoked.
        PageContext2 value = (PageContext2) instance.getTag("lmagexContext");
        if (value == null) {
            callbackError(context, "Not found LMagexContext, apiName is " + apiName);
            return false;
        }

        final CardModel cardModel = (CardModel) instance.getTag("cardModel");

        // Handlers reach the card and the MUSInstance through this map under the keys "cardModel"
        // and "target".
        Map<String, Object> extra = new HashMap<>();
        extra.put("cardModel", cardModel);
        extra.put("target", instance);

        final String finalApiName = apiName;
        // fastjson turns params into a JSON object, array or scalar; it is passed to the handler
        // as-is and reported to the monitor with each outcome.
        final Object arg = JSON.parse(params);
        try {
            action3.invoke(value, arg, extra, new Action3.ActionCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onComplete(PageContext2 pageContext, Object args, Map<String, Object> extraArgs) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "64439")) {
                        innerChange.ipc$dispatch("64439", new Object[]{this, pageContext, args, extraArgs});
                        return;
                    }
                    // The handler's args are serialized with fastjson and re-read as an org.json
                    // object. If args is not an object, for example the String "ok" serialized as
                    // "\"ok\"", the conversion throws, the stack trace is printed and success is
                    // still sent without data.
                    WVResult result = new WVResult();
                    result.setResult("HY_SUCCESS");
                    try {
                        JSONObject jsonObject = new JSONObject(JSON.toJSONString(args));
                        result.setData(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    context.success(result);

                    long endTime = SystemClock.uptimeMillis();
                    MonitorUtil.commitApiCalling(pageContext, finalApiName, cardModel,
                            true, null, endTime - startTime, arg, result);
                }

                @Override
                public void onError(PageContext2 pageContext, Object args, Map<String, Object> extraArgs) {
                    IpChange innerChange = $ipChange;
                    if (AndroidInstantRuntime.support(innerChange, "64431")) {
                        innerChange.ipc$dispatch("64431", new Object[]{this, pageContext, args, extraArgs});
                        return;
                    }
                    // String args are used as the code. A Map supplies its "errorCode" if that is
                    // a String or an Integer (404 becomes "404"). An ApiResponse gives its retCode
                    // when the status code is "200" and otherwise the status code. Anything else
                    // stays "UNKNOWN".
                    String errorCode = "UNKNOWN";
                    if (args instanceof String) {
                        errorCode = (String) args;
                    } else if (args instanceof Map) {
                        Map map = (Map) args;
                        if (map.containsKey("errorCode")) {
                            Object o = map.get("errorCode");
                            if (o instanceof String) {
                                errorCode = (String) o;
                            } else if (o instanceof Integer) {
                                errorCode = Integer.toString((Integer) o);
                            }
                        }
                    } else if (args instanceof ApiResponse) {
                        ApiResponse r = (ApiResponse) args;
                        errorCode = TextUtils.equals(r.getStatusCode(), "200") ? r.getRetCode() : r.getStatusCode();
                    }

                    // An optional Throwable under "throwable" in extraArgs supplies the message;
                    // without one, msg is empty.
                    Throwable throwable = extraArgs != null ? (Throwable) extraArgs.get("throwable") : null;
                    // Logged here under the fixed "weex-card" name and again below under the
                    // card's template name, or "UNKNOW" when the card has no template.
                    MagexLogger.logApiError(finalApiName, "weex-card", arg, throwable);
                    WVResult result = new WVResult();
                    result.setResult("HY_FAILED");
                    result.addData("errorCode", errorCode);
                    result.addData("msg", throwable != null ? throwable.getMessage() : "");

                    context.error(result);

                    CardModel cardModel1 = cardModel;
                    MagexLogger.logApiError(finalApiName, cardModel1.getTemplate() != null ? cardModel1.getTemplate().name : "UNKNOW", arg, throwable);

                    long endTime = SystemClock.uptimeMillis();
                    MonitorUtil.commitApiCalling(pageContext, finalApiName, cardModel,
                            false, errorCode, endTime - startTime, arg, throwable != null ? throwable.getMessage() : "");
                }
            });
            return true;
        } catch (Throwable t) {
            WVResult result = new WVResult();
            result.setResult("HY_FAILED");
            result.addData("msg", t.toString());
            context.error(result);
            MagexLogger.logApiError(finalApiName, cardModel.getTemplate() != null ? cardModel.getTemplate().name : "UNKNOW", arg, t);

            long endTime = SystemClock.uptimeMillis();
            MonitorUtil.commitApiCalling(value, finalApiName, cardModel,
                    false, "UNKNOW", endTime - startTime, arg, t.getMessage());
        }

        return false;
    }

    /**
     * Failures reported here carry only a msg and no errorCode, unlike failures reported by a
     * handler's onError.
     */
    private void callbackError(WVCallBackContext context, String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "64454")) {
            change.ipc$dispatch("64454", new Object[]{this, context, msg});
            return;
        }
        WVResult result = new WVResult();
        result.setResult("HY_FAILED");
        result.addData("msg", msg);
        context.error(result);
    }
}
