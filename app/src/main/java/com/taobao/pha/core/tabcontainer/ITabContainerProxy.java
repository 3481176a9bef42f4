package com.taobao.pha.core.tabcontainer;

import androidx.fragment.app.FragmentManager;

/**
 * The host of a tab container (its activity): the container and the fragment manager its pages
 * live in.
 */
public interface ITabContainerProxy {

    ITabContainer getTabContainer();

    FragmentManager getTabContainerFragmentManager();
}
