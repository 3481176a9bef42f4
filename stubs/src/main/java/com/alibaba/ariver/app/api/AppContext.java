// Stand-in for the mini-app kernel's app API (com.alibaba.ariver.app.api): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api;

import android.content.Context;

import com.alibaba.ariver.app.api.ui.ViewSpecProvider;
import com.alibaba.ariver.app.api.ui.loading.SplashView;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;

/** The host side (activity, views) of an app. */
public interface AppContext {

    Context getContext();

    TabBar getTabBar();

    SplashView getSplashView();

    ViewSpecProvider getViewSpecProvider();

    default android.content.Intent getActivityStartIntent() { return null; }
}
