/*
 * Gson-bound holder for a page's navigation bar settings, with every field, including fromNative
 * and autoReset, kept as a raw string under its JSON key.
 */
package me.ele.component.webcontainer.model2;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NavigationConfig {

    /**
     * 页面的 标题
     */
    @SerializedName("title")
    public String title;

    /**
     * 用于纪录当前导航栏的ICON
     */
    @SerializedName("icon")
    public String icon;

    @SerializedName("fromNative")
    public String fromNative;

    @SerializedName("iconFont")
    public String iconFont;

    @SerializedName("autoReset")
    public String autoReset;

    static {
        ReportUtil.addClassCallTime(1986309278);
    }

}
