/*
 * Handles show, hide and setHeight for the page header by walking the fragment tree: the fragment
 * manager found from the context and webview, the fragment tagged "tag_tab_fragment", its current
 * page, then that page's child fragment tagged "tag_tab_header_fragment". params are parsed as a
 * JSON object for an optional animation type and duration, and the action picks which
 * TabHeaderFragment method runs, with the callback passed on so the header fragment reports the
 * result. A missing fragment manager, tab fragment, page or header fails the callback with its own
 * message.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.jsbridge.AbstractJSBridgeHandler;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

/**
 * PHA_JSBridge.pageHeader show/hide/setHeight
 */

public class PHAPageHeaderHandler extends AbstractJSBridgeHandler {

    private static final String TAG = "PHAPageHeaderHandler";

    @Override
    public void handle(final Context context, final IWVWebView webview,
                       String action, final String params, final com.taobao.pha.core.IDataCallback<String> callback) {

        // Comes from AbstractJSBridgeHandler; a null result means no fragment host could be found
        // for this context or webview.
        FragmentManager fragmentManager = getFragmentManager(context, webview);

        if (fragmentManager != null) {
            Fragment fragmentTab = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (fragmentTab != null && fragmentTab instanceof TabFragment) {

                // Only a ViewPagerFragment or PageFragment page is searched for the header; any
                // other page type fails as "can not find view pager fragment!".
                Fragment fragment = ((TabFragment) fragmentTab).getCurrentPage();
                if (fragment != null && (fragment instanceof ViewPagerFragment || fragment instanceof PageFragment)) {

                    // getChildFragmentManager throws IllegalStateException on a fragment that is
                    // not attached, so the header lookup runs only for an added page.
                    if (fragment.isAdded()) {
                        FragmentManager fragmentManagerPage = fragment.getChildFragmentManager();
                        Fragment fragmentPageHeader = fragmentManagerPage.findFragmentByTag("tag_tab_header_fragment");
                        if (fragmentPageHeader != null && fragmentPageHeader instanceof TabHeaderFragment) {
                            // do animation
                            JSONObject jsonObject = null;
                            String animationTypeStr = "";
                            Integer duration = null;
                            // For {"duration":300} this gives duration 300 and animation null,
                            // since getString returns null for a missing key and replaces the ""
                            // default; malformed JSON is caught, leaving jsonObject null.
                            try {
                                jsonObject = JSONObject.parseObject(params);
                                animationTypeStr = jsonObject.getString("animation");
                                duration = jsonObject.getInteger("duration");
                            } catch (JSONException exception) {
                                // ignore the exception
                            }

                            if (jsonObject != null) {
                                // Action names are matched exactly and case-sensitively.
                                switch (action) {
                                    case "show":
                                        show(((TabHeaderFragment) fragmentPageHeader), animationTypeStr, duration, callback);
                                        break;
                                    case "hide":
                                        hide(((TabHeaderFragment) fragmentPageHeader), animationTypeStr, duration, callback);
                                        break;
                                    case "setHeight":
                                        setHeight(((TabHeaderFragment) fragmentPageHeader), jsonObject, animationTypeStr, duration, callback);
                                        break;
                                }
                            } else {
                                // Reached when params could not be parsed into an object, so no
                                // action runs.
                                callback.onFail("json parse error!");
                            }

                        } else {
                            callback.onFail("can not find tab header fragment!");
                        }
                    }

                } else {
                    callback.onFail("can not find view pager fragment!");
                }

            } else {
                callback.onFail("can not find tab fragment!");
            }
        } else {
            callback.onFail("can not find tab activity!");
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // Adapts the IWebView entry point by calling handle with a null IWVWebView; the IWebView
        // argument is not used.
        handle(context, null, action, params, callback);
    }


    private void show(TabHeaderFragment fragment, String typeString, Integer duration, com.taobao.pha.core.IDataCallback<String> callback) {
        // The animation string is converted by CommonUtils.tabAnimationTypeByString, and duration
        // passes through as given, possibly null when params had no "duration".
        fragment.showHeaderWithAnimation(CommonUtils.tabAnimationTypeByString(typeString), duration, callback);
    }

    private void hide(TabHeaderFragment fragment, String typeString, Integer duration, com.taobao.pha.core.IDataCallback<String> callback) {
        fragment.hideHeaderWithAnimation(CommonUtils.tabAnimationTypeByString(typeString), duration, callback);
    }

    private void setHeight(TabHeaderFragment fragment, JSONObject jsonObject, String typeString, Integer duration, com.taobao.pha.core.IDataCallback<String> callback) {
        // Defaults are height 0, unit "rpx" and safe area included; getIntValue yields 0 for a
        // missing key, but getString yields null, so {"height":88} gives height 88, unit null and
        // includesSafeArea true.
        int height = 0;
        String unit = "rpx";
        Boolean includesSafeArea = true;
        if (jsonObject != null) {
            try {
                height = jsonObject.getIntValue("height");
                unit = jsonObject.getString("height_unit");
                includesSafeArea = jsonObject.getBoolean("included_safe_area");
            } catch (Exception e) {
                // A bad value, such as a non-numeric height, is only logged; fields read before it
                // keep their values and the rest keep their defaults.
                LogUtils.loge(TAG, "error in getting params in setHeight" + e.toString());
            }
        }
        // Only includesSafeArea has its default restored after a missing key; a missing unit stays
        // null.
        if (includesSafeArea == null) {
            includesSafeArea = true;
        }
        // Unlike show and hide, the raw animation string is passed here without conversion.
        fragment.setHeightWithAnimation(typeString, height, unit, includesSafeArea, duration, callback);
    }
}
