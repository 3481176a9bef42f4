package me.ele.service.tabcontainer;

/**
 * Plain mutable holder for a tab message's icon, content, title and action, all null by default.
 */
public class TabMsgInfo {

    public String icon;
    public String content;
    public String title;
    public String action;
}
