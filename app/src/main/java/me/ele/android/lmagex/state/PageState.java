/*
 * Plain data holder with public fields, all null or false by default.
 */
package me.ele.android.lmagex.state;

/**
 * 页面状态数据类
 */
public class PageState {
    public boolean enabled;
    public String url;
    public String title;
    public String pageName;
    public String errorMsg;
    public String source;
}
