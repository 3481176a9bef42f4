package com.taobao.pha.core.tabcontainer;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

/**
 * The host of a tab container (its activity): the container and the fragment manager its pages
 * live in.
 */
public interface ITabContainerProxy {

    ITabContainer getTabContainer();

    FragmentManager getTabContainerFragmentManager();

    Activity getActivity();

    /** The height of the status bar above the container, in pixels. */
    int getStatusBarHeight();
}
