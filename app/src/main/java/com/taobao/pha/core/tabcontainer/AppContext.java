/*
 * Holds per-page state for a container. The page URL, container type, navigation bar height and
 * statistics flag are fixed at construction; the hosting container, web view and plugin entry
 * manager are set later. The hidden-nav-bar flag is derived once from the URL's disableNav query
 * parameter. destroy drops these references and tears down the entry manager; getContext then
 * returns null until setActivity supplies a new container.
 */
package com.taobao.pha.core.tabcontainer;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;

import androidx.annotation.NonNull;

import com.taobao.pha.core.phacontainer.IPHAContainer;

public class AppContext {

    private String mPageUrl;

    private String mContainerType;

    private WVPluginEntryManager mEntryManager = null;

    private IPHAContainer mActivity;

    private IWVWebView mIWVWebView;

    private boolean isNavigationBarHidden;

    private int mNavigationBarHeight;


    private boolean mDisableNativeStatistic;

    public AppContext(IPHAContainer activity, @NonNull String url, boolean disableNativeStatistic, String navTabType, int navBarHeight) {
        mActivity = activity;
        mPageUrl = url;
        mDisableNativeStatistic = disableNativeStatistic;
        mContainerType = navTabType;
        mNavigationBarHeight = navBarHeight;

        Uri uri = Uri.parse(url);
        if (null == uri) {
            isNavigationBarHidden = false;
        } else {
            String disableNav = uri.getQueryParameter("disableNav");
            // Only the exact value "YES" hides the bar: ?disableNav=YES gives true, while "yes",
            // "true" or an absent parameter give false.
            isNavigationBarHidden = "YES".equals(disableNav);
        }
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public IPHAContainer getActivity() {
        return mActivity;
    }

    public boolean isDisableNativeStatistic() {
        return mDisableNativeStatistic;
    }

    public boolean isNavigationBarHidden() {
        return isNavigationBarHidden;
    }

    public String getContainerType() {
        return mContainerType;
    }

    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }

    /**
     * Delegates to the container, so it returns null after destroy or when no container was given.
     */
    public Context getContext() {
        if (getActivity() != null) {
            return getActivity().getContext();
        }
        return null;
    }

    public void destroy() {
        mActivity = null;
        if (mIWVWebView != null) {
            mIWVWebView = null;
        }

        if (mEntryManager != null) {
            // The manager is told to tear down before the reference is dropped, so its plugins
            // receive the destroy call.
            mEntryManager.onDestroy();
            mEntryManager = null;
        }

    }

    public WVPluginEntryManager getEntryManager() {
        return mEntryManager;
    }

    public void setEntryManager(WVPluginEntryManager entryManager) {
        mEntryManager = entryManager;
    }

    public IWVWebView getIWVWebView() {
        return mIWVWebView;
    }

    public void setIWVWebView(IWVWebView IWVWebView) {
        mIWVWebView = IWVWebView;
    }

    /**
     * Null is ignored, so this cannot clear the container; only destroy does.
     */
    public void setActivity(IPHAContainer activity) {
        if (activity != null) {
            mActivity = activity;
        }
    }
}
