/*
 * Drives the tab bar of the hosting container from JS bridge calls. "show" and "hide" animate the
 * bar using an optional animation name and duration, and "switchTo" selects a tab page by index.
 * handle parses the params, reads each action's fields and reports read failures to the global
 * logger handler. It then hands off to a private method, which replies through the callback. The
 * web view from the last successful parse is kept in a field for switchTo.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

public class TabBarHandler extends AbstractJSBridgeHandler {
    static final String TAG = "TabBarHandler";

    /**
     * Written by handle and read by switchTo to find the FragmentManager, so it holds the view
     * from the most recent successfully parsed call.
     */
    private IWVWebView mWebview;

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        handle(context, null, action, params, callback);
    }

    @Override
    public void handle(Context context, IWVWebView abstractWebview, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        JSONObject data = null;
        // The logger handler may be absent, so each report below checks it for null first.
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        try {
            data = JSONObject.parseObject(params);
            // Assigned only when parsing does not throw, so a failed call leaves the previous view
            // in place.
            mWebview = abstractWebview;
        } catch (JSONException e) {
            String error = "JSON parse error. " + e.toString();
            callback.onFail(error);
            if (null != loggerHandler) {
                loggerHandler.reportAlarmFail("PHA", "fail", "", "0", TAG + error);
            }
        }

        // A parse failure has already failed the callback, so null data skips every action and
        // sends no further reply.
        if (data != null) {
            Integer duration;
            String animation;
            switch (action) {
                case "show":
                    duration = null;
                    // A duration that cannot be read as an integer is reported and left null, and
                    // the bar is still shown with only the animation.
                    try{
                        duration = data.getInteger("duration");
                    } catch(JSONException e){
                        if (null != loggerHandler) {
                            loggerHandler.reportAlarmFail("PHA", "fail", "", "0", "TabBarHandlerTabBar parse duration failed with: " + data.toJSONString());
                        }
                    }
                    
                    animation = data.getString("animation");

                    handleShowTabBar(context, callback, animation, duration, abstractWebview);
                    break;
                case "hide":
                    duration = null;
                    // Same handling as "show": an unreadable duration is reported and left null
                    // before hiding.
                    try{
                        duration = data.getInteger("duration");
                    } catch(JSONException e){
                        if (null != loggerHandler) {
                            loggerHandler.reportAlarmFail("PHA", "fail", "", "0", "TabBarHandlerTabBar parse duration failed with: " + data.toJSONString());
                        }
                    }
                    
                    animation = data.getString("animation");

                    handleHideTabBar(context, callback, animation, duration, abstractWebview);
                    break;
                case "switchTo":
                    // If "index" cannot be read as an integer, the failure is reported and the
                    // default 0 is kept, so the call switches to index 0.
                    Integer index = 0;
                    try{
                        index = data.getInteger("index");
                    } catch(JSONException e){
                        if (null != loggerHandler) {
                            loggerHandler.reportAlarmFail("PHA", "fail", "", "0", "TabBarHandlerTabBar parse index failed with: " + data.toJSONString());
                        }
                    }
                    
                    switchTo(context, callback, index);
                    break;
                default:
                    defaultHandle(action, callback);
            }
        }
    }

    /**
     * The container gets the callback and owns the reply; this method fails it with an empty
     * message only when no container is found.
     */
    private void handleShowTabBar(Context context, com.taobao.pha.core.IDataCallback<String> success, String animation, Integer duration, IWVWebView abstractWebview) {
        ITabContainer container = getTabContainer(context, abstractWebview);

        boolean flag = false;

        if (null != container) {
            flag = true;
            // The animation string is mapped to a tab animation type by
            // CommonUtils.tabAnimationTypeByString before it reaches the container.
            container.showTabWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration, success);
        }

        if (!flag) {
            success.onFail("");
        }
    }

    private void handleHideTabBar(Context context, com.taobao.pha.core.IDataCallback<String> success, String animation, Integer duration, IWVWebView abstractWebview) {
        ITabContainer container = getTabContainer(context, abstractWebview);

        boolean flag = false;

        if (null != container) {
            flag = true;
            container.hideTabWithAnimation(CommonUtils.tabAnimationTypeByString(animation), duration, success);
        }

        if (!flag) {
            success.onFail("");
        }
    }

    /**
     * Uses the stored mWebview rather than a parameter to find the FragmentManager. The tab
     * fragment is looked up by the tag "tag_tab_fragment". The call fails with "fragment error!"
     * when that fragment is missing or not a TabFragment, and with "context error!" when no
     * manager is found.
     */
    private void switchTo(Context context, com.taobao.pha.core.IDataCallback success, int index) {
        FragmentManager manager = getFragmentManager(context, mWebview);

        if (manager != null) {
            Fragment tabFragment = manager.findFragmentByTag("tag_tab_fragment");
            if (tabFragment instanceof TabFragment) {
                ((TabFragment) tabFragment).switchToPage(index);
                success.onSuccess("");
            } else {
                success.onFail("fragment error!");
            }
        } else {
            success.onFail("context error!");
        }
    }
}
