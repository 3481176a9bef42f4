// Stand-in for the mini-app kernel's tab bar model (com.alibaba.ariver.app.api.ui.tabbar.model): the kernel is not had here.
package com.alibaba.ariver.app.api.ui.tabbar.model;

/** One tab: the page url it shows. */
public class TabBarItemModel {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
