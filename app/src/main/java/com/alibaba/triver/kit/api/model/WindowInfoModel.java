package com.alibaba.triver.kit.api.model;

/**
 * The window settings of a page's title bar, as its start values give them; a page keeps one
 * once it is read.
 */
public class WindowInfoModel {
    public String defaultTitle;
    public String titleBarColor;
    public String navigationBarTextStyle;
    public String navigationBarTitleBg;
    public String navigationBarBackgroundBg;
    public String navigationBarTag;
    public boolean translucent;
    public boolean showNavigationBar;
    public boolean navigationBarForceEnable;
    public boolean hideBackHome;
    public boolean showNavigationBarTitle = true;
    /** Null when the start values leave the logo to the title bar's own choice. */
    public Boolean showNavigationBarLogo;
}
