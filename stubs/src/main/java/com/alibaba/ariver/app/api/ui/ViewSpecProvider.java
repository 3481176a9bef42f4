// Stand-in for the mini-app kernel's app UI API (com.alibaba.ariver.app.api.ui): the kernel is not had here.
package com.alibaba.ariver.app.api.ui;

/** The sizes of an app's title and tab bars. */
public interface ViewSpecProvider {

    int getTitleBarRawHeight();

    default int getTabBarHeightSpec() { return 0; }
}
