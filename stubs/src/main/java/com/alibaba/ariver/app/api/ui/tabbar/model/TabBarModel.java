// Stand-in for the mini-app kernel's tab bar model (com.alibaba.ariver.app.api.ui.tabbar.model): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.tabbar.model;

import java.util.List;

/** The tabs an app's config declares. */
public class TabBarModel {

    private List<TabBarItemModel> items;

    public List<TabBarItemModel> getItems() {
        return items;
    }

    public void setItems(List<TabBarItemModel> items) {
        this.items = items;
    }

    public Object getTextColor() { return null; }

    public Object getSelectedColor() { return null; }

    public Object getBackgroundColor() { return null; }
}
