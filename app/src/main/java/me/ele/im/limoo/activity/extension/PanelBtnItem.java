/*
 * Holds a panel button's title, icon and action strings; the constructor stores them as given,
 * nulls included.
 */
package me.ele.im.limoo.activity.extension;

public class PanelBtnItem {
    public String title;
    public String icon;
    public String action;

    public PanelBtnItem(String title, String icon, String action) {
        this.title = title;
        this.icon = icon;
        this.action = action;
    }

}
