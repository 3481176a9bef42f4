/*
 * Receives Swiper bridge calls and applies them to the ViewPagerFragment shown in the current tab.
 * handle parses the JSON params once, stores the calling WebView in mWebview, then dispatches by
 * action name to a private method. Each of those methods first calls getViewPagerFragment, which
 * reads mWebview, so handle must set it before dispatching. Results go back through the
 * IDataCallback as onSuccess or as onFail with a short message. executeHandler enters the same
 * path with a null WebView.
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
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;

import java.util.List;

/**
 * Swiper 组件JSBridge Handler
 *
 */
public class PHASwiperHandler extends AbstractJSBridgeHandler {

    /**
     * Set at the start of every handle call and read later by getViewPagerFragment to reach the
     * FragmentManager. It holds only the latest caller's WebView, and is null when entered through
     * executeHandler.
     */
    private IWVWebView mWebview;

    @Override
    public void handle(Context context, IWVWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        mWebview = webView;
        JSONObject jsonParams;
        try {
            // Any Throwable from parsing, not only JSONException, ends the call with a failure
            // before any action is looked at.
            jsonParams = JSONObject.parseObject(params);
        } catch(Throwable e) {
            callback.onFail("json parse error!");
            return;
        }
        switch (action) {
            case "enable":
                switchSwiperEnable(context, true, callback);
                break;
            case "disable":
                switchSwiperEnable(context, false, callback);
                break;
            case "slideTo":
                slideTo(context, jsonParams, callback);
                break;
            case "addItem":
                addItem(context, jsonParams, callback);
                break;
            case "addItems":
                addItems(context, jsonParams, callback);
                break;
            case "removeItem":
                removeItem(context, jsonParams, callback);
                break;
            // Unknown actions fall through without calling the callback.
            default:
                break;
        }
    }

    @Override
    public void executeHandler(Context context, IWebView webView, String action, String params, com.taobao.pha.core.IDataCallback<String> callback) {
        // No WVWebView exists on this path, so null is passed and becomes mWebview for the
        // fragment lookup.
        handle(context, null, action, params, callback);
    }

    /**
     * 启用/禁用 ViewPager 左右滑动
     * @param enabled true-启用滑动,false-禁用滑动
     * @param callback 回调
     */
    private void switchSwiperEnable(Context context, boolean enabled, com.taobao.pha.core.IDataCallback<String> callback) {
        ViewPagerFragment fragment = getViewPagerFragment(context);
        // The callback is invoked only when the fragment is found; otherwise nothing is reported
        // back.
        if (fragment != null) {
            fragment.setViewPagerEnabled(enabled);
            callback.onSuccess("");
        }
    }

    /**
     * ViewPager 滑动到指定 item
     * @param callback 回调
     */
    private void slideTo(Context context, JSONObject jsonParams, com.taobao.pha.core.IDataCallback<String> callback) {
        ViewPagerFragment fragment = getViewPagerFragment(context);
        if (fragment != null) {
            try {
                // index is the target page position. animation is passed as read and is null when
                // the key is absent.
                Integer position = jsonParams.getInteger("index");
                String animation = jsonParams.getString("animation");
                fragment.setCurrentViewPagerItem(position, animation);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            } catch(JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    /**
     * ViewPager 添加一个页面
     * @param callback 回调
     */
    private void addItem(Context context, JSONObject jsonParams, com.taobao.pha.core.IDataCallback<String> callback) {
        ViewPagerFragment fragment = getViewPagerFragment(context);
        if (fragment != null) {
            try {
                Integer position = jsonParams.getInteger("index");
                // The whole params object, including index, is mapped onto a Page, so the page
                // fields come from the same top-level keys.
                PHAContainerModel.Page page = JSONObject.toJavaObject(jsonParams, PHAContainerModel.Page.class);
                // addFrame receives the callback and answers it itself; this method reports only
                // lookup and parse failures.
                fragment.addFrame(position, page, callback);
            } catch(JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    /**
     * ViewPager 添加多个页面
     * @param callback 回调
     */
    private void addItems(Context context, JSONObject jsonParams, com.taobao.pha.core.IDataCallback<String> callback) {
        ViewPagerFragment fragment = getViewPagerFragment(context);
        if (fragment != null) {
            try {
                // Unlike addItem, no index is read; the entire params object becomes one Page
                // handed to addFrames.
                PHAContainerModel.Page page = JSONObject.toJavaObject(jsonParams, PHAContainerModel.Page.class);
                fragment.addFrames(page, callback);
            } catch(JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    /**
     * ViewPager 删除指定 item
     * @param callback 回调
     */
    private void removeItem(Context context, JSONObject jsonParams, com.taobao.pha.core.IDataCallback<String> callback) {
        ViewPagerFragment fragment = getViewPagerFragment(context);
        if (fragment != null) {
            try {
                Integer position = jsonParams.getInteger("index");
                // removeFrame answers the callback itself once the fragment is found.
                fragment.removeFrame(position, callback);
            } catch(JSONException e) {
                if (callback != null) {
                    callback.onFail("json parse error!");
                }
            }
        } else {
            if (callback != null) {
                callback.onFail("cannot find viewpager!");
            }
        }
    }

    /**
     * 获取Swiper节点所在Fragment
     */
    private ViewPagerFragment getViewPagerFragment(Context context) {
        // Defaults to tab 0 when no tab container is found for the context, so a single-page
        // container matches the fragment whose page index is 0.
        int tabIndex = 0;
        ITabContainer tabContainer = CommonUtils.getTabContainer(context);
        if (tabContainer != null) {
            tabIndex = tabContainer.getCurrentTabIndex();
        }
        ViewPagerFragment swiperFragment = null;

        FragmentManager fragmentManager = getFragmentManager(context, mWebview);
        if (fragmentManager != null) {
            // Swiper fragments are children of the fragment tagged tag_tab_fragment, so they are
            // searched in its child manager, not the top-level one.
            Fragment tabMainFragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (tabMainFragment != null) {
                FragmentManager framesFragmentManager = tabMainFragment.getChildFragmentManager();
                List<Fragment> childFragments = framesFragmentManager.getFragments();
                for (Fragment fragment : childFragments) {
                    if (fragment instanceof ViewPagerFragment) {
                        // The first ViewPagerFragment whose page index equals the current tab
                        // index wins. For example, with tab 2 selected, the fragment reporting
                        // getPageIndex 2 is returned and the loop stops.
                        if (((ViewPagerFragment) fragment).getPageIndex() == tabIndex) {
                            swiperFragment = (ViewPagerFragment) fragment;
                            break;
                        }
                    }
                }
            }
        }
        // Null when the manager, the tab fragment or a matching child is missing; callers check
        // for null before acting.
        return swiperFragment;
    }
}
