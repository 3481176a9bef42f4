/*
 * Data object for one discovery content entry. Gson fills the annotated fields from JSON keys of
 * the same names, and the Hawk @Key annotation names it for storage. Getters return the raw
 * strings, except getNavigationType, which parses its string to an int with 0 as fallback.
 * isComplete reports whether the title, extra, both icon fields and both font-color fields are all
 * non-empty.
 */
package me.ele.service.share2;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.orhanobut.hawk.annotation.Key;

@Key("discovery_newretail_content")
public class DiscoveryConfig {


    @SerializedName("title")
    private String title;


    private String extra;

    /**
     * 点亮图标
     */
    @SerializedName("selectedIcon")
    private String selectedIcon;
    /**
     * 点亮字体颜色
     */
    @SerializedName("selectedFontColor")
    private String selectedFontColor;

    /**
     * 置灰图标
     */
    @SerializedName("unSelectedIcon")
    private String unSelectedIcon;

    /**
     * 置灰字体颜色
     */
    @SerializedName("unSelectedFontColor")
    private String unSelectedFontColor;

    /**
     * 顶部导航栏标题
     */
    @SerializedName("navigationTitle")
    private String navigationTitle;

    /**
     * 顶部导航栏颜色
     */
    @SerializedName("navigationColor")
    private String navigationColor;

    /**
     * 顶部导航栏样式
     * 默认0
     */
    @SerializedName("navigationType")
    private String navigationType;

    public void setExtra(String extra) {
        this.extra = extra;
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

    public String getExtra() {
        return extra;
    }

    public String getNavigationTitle() {
        return navigationTitle;
    }

    public String getNavigationColor() {
        return navigationColor;
    }

    /**
     * Integer.valueOf throws for null or non-numeric text, and the catch turns that into 0: "3"
     * gives 3, while null or "abc" gives 0.
     */
    public int getNavigationType() {
        try {
            return Integer.valueOf(navigationType);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The three navigation fields are not checked; a config missing only navigationTitle still
     * counts as complete.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(extra) && !TextUtils.isEmpty(title)
               && !TextUtils.isEmpty(selectedIcon) && !TextUtils.isEmpty(selectedFontColor)
               && !TextUtils.isEmpty(unSelectedIcon) && !TextUtils.isEmpty(unSelectedFontColor);
    }
}
