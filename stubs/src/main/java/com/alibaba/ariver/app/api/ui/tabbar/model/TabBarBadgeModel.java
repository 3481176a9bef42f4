// Stand-in for the mini-app kernel's API (com.alibaba.ariver.app.api.ui.tabbar.model): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.tabbar.model;

public class TabBarBadgeModel {

    public String getBadgeText() { return null; }
}
