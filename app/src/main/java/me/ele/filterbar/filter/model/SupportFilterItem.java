/*
 * Filter entry for support tags that also acts as a BadgeStyle. The icon name is the character
 * shown, the icon colour string is parsed into the background colour, and isSolid reports false.
 * Its filter key is its own key when set, and support_ids otherwise.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.badge.BadgeStyle;

public class SupportFilterItem extends FilterItem implements BadgeStyle {
    public static final String FILTER_KEY = "support_ids";
    // 准时达
    public static final String ID_REACH_ON_TIME = "9";
    @SerializedName(alternate = "iconName", value = "icon_name")
    @JSONField(alternateNames = "icon_name", name = "iconName")
    private String iconName;
    @SerializedName(alternate = "iconColor", value = "icon_color")
    @JSONField(alternateNames = "icon_color", name = "iconColor")
    private String iconColor;

    public String getIconColor() {
        return iconColor;
    }

    public String getIconName() {
        return iconName;
    }

    @Override
    public String getCharacter() {
        return iconName;
    }

    @Override
    public int getBackgroundColor() {
        // Parses iconColor again on every call instead of caching the int.
        return ColorUtils2.parseColor(iconColor);
    }

    @Override
    public String getFilterKey() {
        // A null or empty key falls back to FILTER_KEY. For example, key "" gives "support_ids",
        // while key "x" gives "x".
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        }
        return FILTER_KEY;
    }

    @Override
    public boolean isSolid() {
        return false;
    }

    public boolean isReachOnTime() {
        // Compares the id against ID_REACH_ON_TIME ("9") through StringUtils2.equalsIgnoreNull.
        return StringUtils2.equalsIgnoreNull(getId(), ID_REACH_ON_TIME);
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }
}
