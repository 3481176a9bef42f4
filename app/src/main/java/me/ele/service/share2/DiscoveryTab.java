/*
 * Gson model for the discovery tab. It holds the tab title, icons and font colors for the selected
 * and unselected states, and navigation data. isValid gates use on six of these fields.
 */
package me.ele.service.share2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Key("discovery_newretail_content")
public class DiscoveryTab {
    @SerializedName("title")
    private String title;

    @SerializedName("selectedIcon")
    private String selectedIcon;

    @SerializedName("selectedFontColor")
    private String selectedFontColor;

    @SerializedName("unSelectedIcon")
    private String unSelectedIcon;

    @SerializedName("unSelectedFontColor")
    private String unSelectedFontColor;

    @SerializedName("navigationTitle")
    private String navigationTitle;

    @SerializedName("navigationColor")
    private String navigationColor;

    @SerializedName("navigationType")
    private String navigationType;

    private String subtitle;

    static {
        ReportUtil.addClassCallTime(-506023083);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSelectedIcon() {
        return selectedIcon;
    }

    public String getSelectedFontColor() {
        return selectedFontColor;
    }

    public String getUnSelectedIcon() {
        return unSelectedIcon;
    }

    public String getUnSelectedFontColor() {
        return unSelectedFontColor;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public String getNavigationColor() {
        return navigationColor;
    }

    /**
     * Parses the string with Integer.valueOf. A null or non-numeric value throws, and the catch
     * turns that into 0. For example, "2" gives 2, while "abc" or null gives 0.
     */
    public int getNavigationType() {
        try {
            return Integer.valueOf(navigationType);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True only when subtitle, title, both icons and both font colors are all non-empty. The
     * navigation fields are not checked.
     */
    public boolean isValid() {
        return !(TextUtils.isEmpty(subtitle) || TextUtils.isEmpty(title) || TextUtils.isEmpty(selectedIcon) || TextUtils.isEmpty(selectedFontColor) || TextUtils.isEmpty(unSelectedIcon) ||
                TextUtils.isEmpty(unSelectedFontColor));
    }
}
