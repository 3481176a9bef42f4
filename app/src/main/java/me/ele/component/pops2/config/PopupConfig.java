/*
 * Holds a popup's title, subtitle, URL and dismissal flags, plus position, mask colour and gravity
 * constants. A non-empty url takes precedence in PopupSpec's cache key.
 */
package me.ele.component.pops2.config;

//弹窗配置
public class PopupConfig {
    public String title = "";
    public String subtitle = "";
    public String url = "";
    public boolean closeOnOutsideTap = false;
    public boolean cancelable = true;
    //position
    public final static String POSITION_TOP = "top";
    public final static String POSITION_CENTER = "center";
    public final static String POSITION_BOTTOM = "bottom";
    //mask
    public final static String MASK_COLOR = "#7F000000";
    public final static String GRAVITY_CENTER = "center";
}
