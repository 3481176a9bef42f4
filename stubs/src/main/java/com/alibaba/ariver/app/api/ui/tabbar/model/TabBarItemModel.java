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

    public CharSequence getName() { return null; }

    public CharSequence getActiveIcon() { return null; }

    public CharSequence getIcon() { return null; }

    public CharSequence getTag() { return null; }

    public CharSequence getLaunchParamsTag() { return null; }

    public Object setName(Object p0) { return null; }

    public Object setIcon(Object p0) { return null; }

    public Object setActiveIcon(Object p0) { return null; }

    public Object setTag(Object p0) { return null; }

    public Object setLaunchParamsTag(Object p0) { return null; }
}
