/*
 * JavaScript bridge plugin for a pop-up web page, whose execute handles three actions: close
 * finishes the hosting activity, navToUrl opens a URL and can finish the page first, and display
 * makes the web view visible. Each call finds the activity behind the web view's context. Success
 * goes back through callBackContext.success, and failures go through failed, which sends an error
 * result carrying the message under "result". execute returns true when the action was handled,
 * and false for unsupported actions, caught exceptions, or a missing web view or activity. Every
 * method first asks InstantFixClassMap for a replacement and, if one exists, forwards to it
 * instead of running its own body.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.utils.ContextUtils;
import me.ele.component.webcontainer.view.AppUCObservableWebView;
import me.ele.log.EleLogger;
import me.ele.router.UrlRouter;

public class WVPoplayerCompatPlugin extends WVApiPlugin {

    public static final String TAG = "WVPoplayerCompatPlugin";

    @Override
    public void initialize(Context context, IWVWebView webView, Object extraObj, String pluginName) {
        IncrementalChange $change = InstantFixClassMap.get(20825, 105229);
        if ($change != null) {
            $change._access$dispatch(105229, this, context, webView, extraObj, pluginName);
            return;
        }
        super.initialize(context, webView, extraObj, pluginName);

        EleLogger.log("WindVane", TAG, 4, String.format("initialize:pluginName=%s", pluginName));
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        IncrementalChange $change = InstantFixClassMap.get(20825, 105230);
        if ($change != null) {
            return (Boolean) $change._access$dispatch(105230, this, action, params, callBackContext);
        }
        // Starts true and is cleared only by the unsupported-action and exception paths. The early
        // returns below give false directly.
        boolean handled = true;
        try {
            EleLogger.log("WindVane", TAG, 4, String.format("execute:action=%s,params=%s", action, params));

            IWVWebView webView = callBackContext.getWebview();

            // Without a web view there is no context to work from, so false is returned and no
            // callback fires.
            if (webView == null) {
                return false;
            }

            Context host = webView.getContext();


            // A null activity is reported to the page as an error before returning false.
            Activity activity = ContextUtils.getActivity(host);

            if (activity == null) {
                failed(callBackContext, "activity is null");
                return false;
            }

            AppUCObservableWebView appUCObservableWebView = null;
            if (webView instanceof AppUCObservableWebView) {
                appUCObservableWebView = (AppUCObservableWebView) webView;
            }
            if ("close".equals(action)) {
                // The activity is finished first. The reason and errorMessage from params are only
                // logged.
                activity.finish();
                JSONObject jsonParams = JSON.parseObject(params);
                EleLogger.log("WindVane", TAG, 4, String.format(
                        "execute: close  page, reason=%s, errorMessage=%s",
                        jsonParams.getString("reason"),
                        jsonParams.getString("errorMessage")
                ));
                WVResult result = new WVResult();
                result.addData("retCode", "1");
                callBackContext.success();
            } else if ("navToUrl".equals(action)) {
                JSONObject jsonParams = JSON.parseObject(params);
                String url = jsonParams.getString("url");
                // closePage decides whether the current activity finishes before the URL opens.
                // The router uses the web view's context, not the activity.
                boolean needClosePage = jsonParams.getBoolean("closePage");
                EleLogger.log("WindVane", TAG, 4, "execute: navToUrl, close current page:" + needClosePage);
                if (needClosePage) {
                    activity.finish();
                }
                UrlRouter.from(host, url).open();
                callBackContext.success();
            } else if ("display".equals(action)) {
                // Only web views that are Android views can be shown, and success is reported
                // either way.
                if (webView instanceof View) {
                    ((View) webView).setVisibility(View.VISIBLE);
                    EleLogger.log("WindVane", TAG, 4, "execute: set view visible");
                }
                callBackContext.success();
            } else {
                // Unknown actions get an error callback naming the action, and execute returns
                // false.
                String msg = String.format("execute:action=%s, api not supported", action);
                EleLogger.log("WindVane", TAG, 4, msg);
                failed(callBackContext, msg);
                handled = false;
            }
        } catch (Throwable e) {
            // Any throwable from parsing params, routing or finishing becomes an error callback
            // with its message.
            EleLogger.logError("WindVane", TAG, "execute throw exception", e);
            /* 异常表明这是个失败的调用 */
            failed(callBackContext, "exception:" + e.getMessage());
            handled = false;
        }
        return handled;
    }

    private static final void failed(WVCallBackContext cbc, String msg) {
        IncrementalChange $change = InstantFixClassMap.get(20825, 105231);
        if ($change != null) {
            $change._access$dispatch(105231, cbc, msg);
            return;
        }
        // A null callback context is skipped, so nothing is logged or sent.
        if (cbc != null) {
            EleLogger.log("WindVane", TAG, 6, "execute: failed, msg:" + msg);
            WVResult wvResult = new WVResult();
            wvResult.addData("result", msg);
            cbc.error(wvResult);
        }
    }

    /**
     * These lifecycle overrides add nothing beyond the replacement check before deferring to
     * WVApiPlugin.
     */
    @Override
    public void onResume() {
        IncrementalChange $change = InstantFixClassMap.get(20825, 105232);
        if ($change != null) {
            $change._access$dispatch(105232, this);
            return;
        }
        super.onResume();

    }

    @Override
    public void onPause() {
        IncrementalChange $change = InstantFixClassMap.get(20825, 105233);
        if ($change != null) {
            $change._access$dispatch(105233, this);
            return;
        }
        super.onPause();

    }


    @Override
    public void onDestroy() {
        IncrementalChange $change = InstantFixClassMap.get(20825, 105234);
        if ($change != null) {
            $change._access$dispatch(105234, this);
            return;
        }
        super.onDestroy();
    }

}
