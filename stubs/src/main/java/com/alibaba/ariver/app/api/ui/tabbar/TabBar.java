// Stand-in for the mini-app kernel's tab bar API (com.alibaba.ariver.app.api.ui.tabbar): the kernel is not had here; it hands these in.
package com.alibaba.ariver.app.api.ui.tabbar;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.model.TabBarModel;

/** An app's tab bar. */
public interface TabBar {

    TabBarModel getTabbarModel();

    boolean isTabPage(Page page);

    default boolean isShowing() { return false; }

    int getCreateIndex();

    int getCurrentIndex();
}
