// Stand-in for the mini-app kernel's app context (com.alibaba.ariver.app.BaseAppContext): the kernel is not had here.
package com.alibaba.ariver.app;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

/**
 * The host side of an app in an activity: it keeps the app and its activity, makes its fragment
 * manager when it starts, and sends the activity back or finishes it. With no kernel here there
 * is no tab bar, and pages are only counted in, not drawn.
 */
public abstract class BaseAppContext implements AppContext {

    private final App mApp;
    private final FragmentActivity mActivity;
    private IFragmentManager mFragmentManager;
    private boolean mDestroyed;

    public BaseAppContext(App app, FragmentActivity activity) {
        mApp = app;
        mActivity = activity;
    }

    public App getApp() {
        return mApp;
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public TabBar getTabBar() {
        return null;
    }

    protected abstract ViewGroup getTabBarContainer();

    protected abstract IFragmentManager createFragmentManager();

    /** Starts the app with its first page. */
    public void start(Page startPage) {
        if (mFragmentManager == null) {
            mFragmentManager = createFragmentManager();
        }
        pushPage(startPage);
    }

    /** Shows a new page; true when it was taken. */
    public boolean pushPage(Page page) {
        return page != null && !mDestroyed;
    }

    /** Sends the app's activity to the back; true when it moved. */
    public boolean moveToBackground() {
        return mActivity != null && mActivity.moveTaskToBack(true);
    }

    /** Ends the app's activity and lets the context go. */
    public void destroy() {
        if (mDestroyed) return;
        onDestroy();
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }

    protected void onDestroy() {
        mDestroyed = true;
    }
}
