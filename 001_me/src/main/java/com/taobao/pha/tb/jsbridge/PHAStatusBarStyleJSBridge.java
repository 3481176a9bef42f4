/*
 * Implements setStatusTextColor. With a tab container found for the context or webview, it reads
 * "color" from params, and for "white" or "black" it sets the status bar color and light mode on
 * the activity of the ITabContainerProxy context. If the container's context implements
 * IStatusBarHeight with a positive height, the bar becomes transparent; otherwise it is filled
 * with the named color. Any other action or color, a missing container, or an exception returns
 * false.
 */
package com.taobao.pha.tb.jsbridge;

import android.graphics.Color;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.phacontainer.IStatusBarHeight;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import me.ele.base.utils.StatusBarUtils;

/**
 * PHA.setStatusTextColor
 */

public class PHAStatusBarStyleJSBridge extends WVApiPlugin {
    @Override
    public boolean execute(final String action, final String params, final WVCallBackContext callback) {
        // Unlike the other bridges, the container lookup here also receives mWebView.
        ITabContainer tabContainer = CommonUtils.getTabContainer(getContext(), mWebView);

        if (tabContainer != null) {

            try {
                if (TextUtils.isEmpty(action)) {
                    if (callback != null) {
                        callback.error(WVResult.RET_PARAM_ERR);
                    }
                    return false;
                }

                LogUtils.logd("PHAStatusBarStyleJSBridge action:" + action + " params:" + params);

                // Only an action without dots passes the length check, and the equality test below
                // then accepts exactly "setStatusTextColor".
                String[] actions = action.split("\\.");
                if (actions.length != 1) {
                    return false;
                }

                if (!"setStatusTextColor".equals(action)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            try {
                // Null or malformed params make this throw; the catch at the end swallows the
                // exception, and the method returns false without calling the callback.
                String color = JSONObject.parseObject(params).getString("color");

                if ("white".equals(color)) {
                    // With "white", a transparent bar gets light mode false, while an opaque bar
                    // is set to Color.WHITE with light mode true.
                    boolean useTransparentStatusBar = tabContainer.getContext() instanceof IStatusBarHeight && ((IStatusBarHeight) tabContainer.getContext()).getStatusBarHeight() > 0;
                    if (useTransparentStatusBar) {
                        // The ITabContainerProxy casts throw if getContext() is not such a proxy;
                        // that exception is swallowed, and the method falls through to return
                        // false.
                        StatusBarUtils.setStatusBarColor(((ITabContainerProxy) getContext()).getActivity().getWindow(), Color.TRANSPARENT);
                        StatusBarUtils.setStatusBarLightMode(((ITabContainerProxy) getContext()).getActivity().getWindow(), false);
                    } else {
                        StatusBarUtils.setStatusBarColor(((ITabContainerProxy) getContext()).getActivity().getWindow(), Color.WHITE);
                        StatusBarUtils.setStatusBarLightMode(((ITabContainerProxy) getContext()).getActivity().getWindow(), true);
                    }
                    if (callback != null) {
                        callback.error(WVResult.RET_SUCCESS);
                    }
                    return true;
                } else if ("black".equals(color)) {
                    // With "black", the flags are reversed: a transparent bar gets light mode
                    // true, while an opaque bar is set to Color.BLACK with light mode false.
                    boolean useTransparentStatusBar = tabContainer.getContext() instanceof IStatusBarHeight && ((IStatusBarHeight) tabContainer.getContext()).getStatusBarHeight() > 0;
                    if (useTransparentStatusBar) {
                        StatusBarUtils.setStatusBarColor(((ITabContainerProxy) getContext()).getActivity().getWindow(), Color.TRANSPARENT);
                        StatusBarUtils.setStatusBarLightMode(((ITabContainerProxy) getContext()).getActivity().getWindow(), true);
                    } else {
                        StatusBarUtils.setStatusBarColor(((ITabContainerProxy) getContext()).getActivity().getWindow(), Color.BLACK);
                        StatusBarUtils.setStatusBarLightMode(((ITabContainerProxy) getContext()).getActivity().getWindow(), false);
                    }
                    if (callback != null) {
                        callback.error(WVResult.RET_SUCCESS);
                    }
                    return true;
                }
            } catch (Exception e) {
                // 参数解析或状态栏设置失败时忽略
            }

        }

        // Reached when there is no container, when the color is neither "white" nor "black", or
        // after a swallowed exception.
        return false;
    }
}
