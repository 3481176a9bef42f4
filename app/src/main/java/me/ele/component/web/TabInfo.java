/*
 * Value object for one tab: label, url, icon url and visibility are fixed at construction, while
 * the index is the only mutable field and stays 0 until setIndex assigns a position.
 */
package me.ele.component.web;

public class TabInfo {

    private final String label;

    private final String url;

    private final String iconUrl;

    private int index;

    private final boolean visible;

    public TabInfo(String label, String url, String iconUrl, boolean visible) {
        this.label = label;
        this.url = url;
        this.iconUrl = iconUrl;
        this.visible = visible;
    }

    public String getLabel() {
        return label;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
