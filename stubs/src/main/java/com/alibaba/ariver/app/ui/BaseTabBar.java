// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.ui): the kernel is not had here.
package com.alibaba.ariver.app.ui;

import android.view.animation.Animation;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarBadgeModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarItemModel;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

/**
 * Bodies are empty and switchTab gives false: unlike the kernel's tab bar, nothing is built, shown
 * or switched.
 */
public class BaseTabBar {

    public void init(TabBarModel tabbarModel) { }

    public void create(Page page) { }

    public void addTabItem(int pos, TabBarItemModel tab, boolean isCurrentTab) { }

    public void removeTabItem(int index) { }

    public void show(Page currentPage,  Animation animation) { }

    public void hide(Animation animation) { }

    public void setTabBarBadge(int index, TabBarBadgeModel badge) { }

    public void removeTabBarBadge(int index) { }

    public void setTabItem(int index, TabBarItemModel tabItem) { }

    public void reset() { }

    public void onSwitchTab(int index, int fromType) { }

    public boolean switchTab(int index, int fromType) { return false; }

    public void changeTabBarStyle(TabBarModel style,  Integer options) { }
}
