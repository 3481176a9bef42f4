/*
 * Answers two WindVane JS bridge actions that return traffic values from LTrafficUtil to a web
 * page. Every call is first logged through LTracker with the action name and the URL-encoded page
 * URL. The source action also finds the Activity hosting the WebView and passes it to
 * LTrafficUtil.getTrafficSrc.
 */
package com.ralrolia.android.ltraffic.wvplugin;

import android.app.Activity;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;

import java.util.HashMap;
import java.util.Map;

public class WVLTrafficAPI extends WVApiPlugin {
    @Override
    protected boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Tracking failures are swallowed, so logging can never stop the action from being
        // answered.
        try {
            Map<String, String> param = new HashMap<>();
            param.put("action_called", action);
            param.put("url_called", LTrackerUtils.urlEncode(callBackContext.getWebview().getUrl()));
            LTracker.trackEvent("WVLTrafficAPI_CALLED", 0, param);
        } catch (Throwable t) {
        }

        // Results go back to the page under the keys "trafficid" and "trafficsrc".
        if ("getTrafficId".equals(action)) {
            WVResult result = new WVResult();
            result.addData("trafficid", LTrafficUtil.getTrafficId());
            callBackContext.success(result);
            return true;
        } else if ("getTrafficSrc".equals(action)) {
            WVResult result = new WVResult();
            result.addData("trafficsrc", LTrafficUtil.getTrafficSrc(resolveHostPage(callBackContext)));
            callBackContext.success(result);
            return true;
        }

        // Any other action name returns false without calling the callback.
        return false;
    }

    /**
     * Finds the host Activity from the callback's WebView, falling back to the plugin's own
     * mWebView and then to mContext; returns null if none resolves or a lookup throws.
     */
    private Object resolveHostPage(WVCallBackContext callBackContext){
        try{
            IWVWebView webview = (callBackContext != null) ? callBackContext.getWebview() : mWebView;
            View mView = (webview != null) ? webview.getView() : null;
            Activity activity = (mView != null) ? ViewUtils.getActivity(mView) : null;
            if(activity == null && mContext != null){
                activity = ViewUtils.getActivity(mContext);
            }

            return activity;
        }catch(Throwable t){ }

        return null;
    }
}
