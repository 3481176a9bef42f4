/*
 * Filter item that also serves as a CornerMark badge. The icon name is the badge character, and
 * the icon color, parsed by ColorUtils2, is its background, drawn as not solid.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.l.CornerMark;

public class IconFilterItem extends FilterItem implements CornerMark {

    /**
     * Both snake_case and camelCase JSON keys are read, for Gson and fastjson alike.
     */
    @SerializedName(value = "icon_name", alternate = {"iconName"})
    @JSONField(name = "iconName", alternateNames = "icon_name")
    private String iconName;

    @SerializedName(value = "icon_color", alternate = {"iconColor"})
    @JSONField(name = "iconColor", alternateNames = "icon_color")
    private String iconColor;

    public static final String FILTER_KEY = "support_ids";

    public static final String ID_REACH_ON_TIME = "9";

    @Override
    public String getFilterKey() {
        // Falls back to FILTER_KEY when the item's own key is null or empty.
        return !TextUtils.isEmpty(getKey()) ? getKey() : FILTER_KEY;
    }

    /**
     * 是否准时达
     *
     * @return
     */
    public boolean isReachOnTime() {
        // True only when the item's id equals ID_REACH_ON_TIME.
        return StringUtils2.isEqual(getId(), ID_REACH_ON_TIME);
    }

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
        // Parses iconColor on each call, with no cached result.
        return ColorUtils2.parseColor(iconColor);
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    @Override
    public boolean isSolid() {
        return false;
    }
}
