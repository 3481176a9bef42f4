/*
 * Routes pull-to-refresh bridge calls from a web view to the page the tab container is showing. It
 * gets the fragment manager from the inherited getFragmentManager and looks up the fragment tagged
 * "tag_tab_fragment". It then takes that fragment's current page, or the inner page when a
 * ViewPager wraps it. Finally it dispatches on the method name to the page's IPullRefreshHandler
 * operations. Each operation's outcome goes back through the callback as onSuccess with an empty
 * string or onFail with a short message.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.phacontainer.IPullRefreshHandler;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;

public class PullRefreshBridgeHandler extends AbstractJSBridgeHandler {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // May be null when the context is neither a tab container proxy nor resolvable through the
        // global adapter; that case skips straight to the generic failure at the end.
        FragmentManager fragmentManager = getFragmentManager(context);
        if (fragmentManager != null) {
            Fragment currentFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (currentFragment instanceof TabFragment) {
                Fragment page = ((TabFragment) currentFragment).getCurrentPage();
                // 如果当前是ViewPager嵌套的情形，需要找到真实的当前页面。
                if (page instanceof ViewPagerFragment) {
                    page = ((ViewPagerFragment) page).getCurrentFragment();
                }

                // Pages that do not implement IPullRefreshHandler, like a missing tab fragment,
                // fall through to the "current page has not refresh!" failure below.
                if (page instanceof IPullRefreshHandler) {
                    JSONObject args = null;
                    // A parse failure is swallowed and leaves args null, so "start" and "stop",
                    // which ignore params, still run; only the two setters reject a null args.
                    try {
                        args = JSONObject.parseObject(params);
                    } catch (JSONException jsonException) {

                    }

                    switch (method) {
                        case "start":
                            if (((IPullRefreshHandler) page).startPullRefresh()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFail("start error!");
                            }
                            break;
                        case "stop":
                            if (((IPullRefreshHandler) page).stopPullRefresh()) {
                                callback.onSuccess("");
                            } else {
                                callback.onFail("stop error!");
                            }
                            break;
                        case "setColorScheme":
                            // Checked per branch rather than once up front so that parameterless
                            // methods are not refused for bad params.
                            if (args == null) {
                                callback.onFail("params error!");
                                return;
                            }
                            int colorScheme;
                            String rawColorScheme = args.getString("color_scheme");
                            // Both "normal" and "light" map to 0 and "dark" maps to 1; for example
                            // {"color_scheme":"dark"} calls setColorScheme(1), while an absent key
                            // gives null here and is rejected as unsupported.
                            if ("normal".equals(rawColorScheme) || "light".equals(rawColorScheme)) {
                                colorScheme = 0;
                            } else if ("dark".equals(rawColorScheme)) {
                                colorScheme = 1;
                            } else {
                                callback.onFail("scheme not support!");
                                return;
                            }
                            if (((IPullRefreshHandler) page).setColorScheme(colorScheme)) {
                                callback.onSuccess("");
                            } else {
                                callback.onFail("set color scheme error!");
                            }
                            break;
                        case "setBackgroundColor":
                            if (args == null) {
                                callback.onFail("params error!");
                                return;
                            }

                            String rawColor = args.getString("background_color");
                            // A null result means the string could not be turned into a color, and
                            // the page is never called in that case.
                            Integer backgroundColor = CommonUtils.parseWebColor(rawColor);
                            if (backgroundColor == null) {
                                callback.onFail("color parse error!");
                                return;
                            }
                            if (((IPullRefreshHandler) page).setBackgroundColor(backgroundColor)) {
                                callback.onSuccess("");
                            } else {
                                callback.onFail("set color error!");
                            }
                            break;
                        default:
                            // Unknown method names are reported as "method: <name> not exists" by
                            // the base class.
                            defaultHandle(method, callback);
                            break;
                    }

                    // Returning here keeps a dispatched call from also reaching the generic
                    // failure callback below.
                    return;
                }
            }
        }

        callback.onFail("current page has not refresh!");
    }
}
