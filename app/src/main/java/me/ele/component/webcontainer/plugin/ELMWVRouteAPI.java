/*
 * Handles the "route" bridge action from a web page by opening the page's "url" through the app
 * Router and answering the JavaScript callback with success or an error message. Any other action
 * returns false, so the bridge treats it as not handled here.
 */
package me.ele.component.webcontainer.plugin;

import android.app.Activity;
import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;

import me.ele.base.ActivityTracker;
import me.ele.router.Router;

@Deprecated
public class ELMWVRouteAPI extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        if ("route".equals(action)) {
            // Uses the plugin's own context when it is an Activity, and otherwise falls back to
            // whichever activity ActivityTracker currently reports.
            Context currentActivity = mContext instanceof Activity ? mContext : ActivityTracker.getInstance().getCurrentActivity();
            if (currentActivity == null) {
                wvCallBackContext.error("context not found");
                return true;
            }
            try {
                String url = JSON.parseObject(params).getString("url");
                // Only http and https URLs must pass the WindVane trust check; URLs with other
                // schemes go straight to the Router check.
                if (URLUtil.isNetworkUrl(url) && !WindVaneSDK.isTrustedUrl(url)) {
                    wvCallBackContext.error("is not trust url");
                    return true;
                }
                if (Router.canOpen(currentActivity, url)) {
                    Router.open(currentActivity, url);
                    wvCallBackContext.success();
                } else {
                    wvCallBackContext.error("url can not handle");
                }
            } catch (Throwable t) {
                wvCallBackContext.error(t.getMessage());
            }
            return true;
        }
        return false;
    }
}
