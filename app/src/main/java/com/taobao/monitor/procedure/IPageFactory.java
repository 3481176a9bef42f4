package com.taobao.monitor.procedure;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Makes the monitored page for a root view, or for a fragment page that has already started.
 */
public interface IPageFactory {

    IPage createPage(View view, boolean isSupportExtra);

    IPage createStartedPage(Fragment fragment, String pageName, String bizName, View view, boolean isSupportExtra);
}
