/*
 * A WindVane API plugin that takes actions of the form "module.method", checks the page's tab
 * container, and dispatches to a handler from its own static module map. Before dispatching, it
 * reports the call through the userTrack handler as a deprecated API use, then may swap its
 * context for the container's TabFrameActivity. The handler's result goes back to the WindVane
 * callback, and each outcome is also reported through CommonUtils.reportJsApi, with a null error
 * on success and the error string on failure.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.tb.jsbridge.IJSBridgeHandler;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.tabcontainer.DefaultTabContainerConfig;
import com.taobao.pha.tb.tabcontainer.TabFrameActivity;

import java.util.HashMap;

import me.ele.base.DebugConfig;

public class PHAJSBridge extends WVApiPlugin {
    /**
     * Separate from PHABridgeManager's map; holds only the modules this plugin dispatches, and is
     * read-only after class load.
     */
    private static HashMap<String, IJSBridgeHandler> mHandlers = new HashMap<>();

    static {
        mHandlers.put("navigationBar", new NavigationBarHandler());
        mHandlers.put("PHA", new PHAContainerHandler());

        // The userTrack implementation is chosen once when the class loads, so the switch value at
        // that moment holds for the life of the process.
        if (UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_pha")) {
            mHandlers.put("userTrack", new LTrackerUserTrackHandler());
        } else {
            mHandlers.put("userTrack", new UserTrackHandler());
        }

        mHandlers.put("monitor", new MonitorHandler());
    }

    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        // A null container skips the finished check, the page URL in the tracking report and the
        // context swap below.
        ITabContainer tabContainer = CommonUtils.getTabContainer(getContext());
        boolean isLychee = false;
        if (tabContainer != null) {
            isLychee = tabContainer.isActivityFinished();
        }
        LogUtils.logd("analysis_PHAJSBridge action:" + action + " params:" + params);
        // An empty action or a container whose activity has finished both fail with RET_PARAM_ERR
        // before any parsing.
        if (TextUtils.isEmpty(action) || isLychee) {
            if (null != callback) {
                callback.error(WVResult.RET_PARAM_ERR);
            }
            return false;
        }

        // Splits on a literal dot, so "navigationBar.x" gives module "navigationBar" and method
        // "x"; "a.b.c" gives three parts and "abc" or "a." gives one, and these return false
        // without calling the callback.
        String[] actions = action.split("\\.");
        if (actions.length != 2) {
            return false;
        }
        final String module = actions[0];
        final String method = actions[1];

        final IJSBridgeHandler handler = mHandlers.get(module);
        if (handler != null) {
            // 上报已废弃的JSAPI调用
            IJSBridgeHandler userTrackHandler = mHandlers.get("userTrack");
            if (userTrackHandler != null) {
                try {
                    JSONObject api_jo = new JSONObject();
                    if (tabContainer != null) {
                        Uri pageUri = tabContainer.getPageUri();
                        if (pageUri != null) {
                            api_jo.put("url", pageUri.toString());
                        }
                    }
                    api_jo.put("api", "PHAJSBridge." + action);
                    JSONObject event_jo = new JSONObject();
                    event_jo.put("pageName", "PHA");
                    event_jo.put("eventId", "19999");
                    event_jo.put("arg1", "/pha.jsapi.deprecatedJSAPI");
                    event_jo.put("params", api_jo);
                    userTrackHandler.handle(getContext(), mWebView, "custom", event_jo.toJSONString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Context context = getContext();
            try {
                // The swap needs all three conditions; if the container's own context is also not
                // a TabFrameActivity, the plugin's context is kept unchanged.
                if (!(context instanceof TabFrameActivity) && DefaultTabContainerConfig.isForceCheckJsBridgeContext() && tabContainer != null) {
                    Context containerContext = tabContainer.getContext();
                    if (containerContext instanceof TabFrameActivity) {
                        context = containerContext;
                        LogUtils.logi("analysis_PHAJSBridge 强制替换预热的context为TabFrameActivity");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // context may be reassigned above, so it is not effectively final; this copy lets the
            // anonymous callback use it for reporting.
            final Context finalContext = context;
            handler.handle(
                context,
                mWebView,
                method,
                params,
                new IDataCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (callback != null) {
                            // Empty or null data is sent as a payload-free success instead of an
                            // empty string.
                            if (!TextUtils.isEmpty(data)) {
                                callback.success(data);
                            } else {
                                callback.success();
                            }
                        }
                        CommonUtils.reportJsApi(finalContext, action, params, null);
                    }

                    @Override
                    public void onFail(String error) {
                        if (callback != null) {
                            callback.error(error);
                        }
                        if (DebugConfig.enabled) {
                            try {
                                Toast.makeText(GlobalConfig.context, "PHA-JSBridge执行失败:" + error, Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        LogUtils.logd("PHAJSBridge.execute onFail:" + error);
                        CommonUtils.reportJsApi(finalContext, action, params, error);
                    }
                }
            );
            // True means only that a handler accepted the call; its outcome arrives later through
            // the callback.
            return true;
        } else {
            // Unknown modules return false and leave the callback uncalled.
            return false;
        }
    }
}
