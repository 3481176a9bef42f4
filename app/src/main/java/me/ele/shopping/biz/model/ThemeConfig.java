/*
 * Carries theme settings for a page: a theme color, a skin image URL and a color configuration.
 */
package me.ele.shopping.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

public class ThemeConfig {
    @JSONField(name = "themeColor")
    @SerializedName("themeColor")
    public String themeColor;
    @JSONField(name = "themeSkinUrl")
    @SerializedName("themeSkinUrl")
    public String themeSkinUrl;
    @JSONField(name = "colors")
    @SerializedName("colors")
    public ShopHeaderModel.ShopStyle.ColorConfig colors;

    public String getThemeColor() {
        return themeColor;
    }

    public String getThemeSkinUrl() {
        return themeSkinUrl;
    }

    /**
     * Fixed at 225/255, about 0.882, whatever the config holds.
     */
    public float getOverlayAlpha() {
        return 225f / 255f;
    }

    /**
     * True when no color config is present or its status-bar status is exactly the string "1".
     */
    public boolean isColorsDefault() {
        return colors == null || "1".equals(colors.getStatusBarStatus());
    }
}
