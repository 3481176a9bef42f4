/*
 * A taste-type filter item that also acts as a solid badge style: the icon name becomes the badge
 * character and the icon color string is parsed into its background. The filter key falls back to
 * a fixed constant when the inherited key is empty.
 */
package me.ele.filterbar.filter.view.search.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.badge.BadgeStyle;
import me.ele.filterbar.filter.model.FilterItem;

public class TasteTypeFilter extends FilterItem implements BadgeStyle {

    public static final String FILTER_KEY = "taste_types";
    /**
     * Either key spelling is read on input; fastjson writes camelCase and Gson writes snake_case.
     */
    @JSONField(name = "iconName", alternateNames = "icon_name")
    @SerializedName(value = "icon_name", alternate = "iconName")
    private String iconName;
    @JSONField(name = "iconColor", alternateNames = "icon_color")
    @SerializedName(value = "icon_color", alternate = "iconColor")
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
        return ColorUtils2.parseColor(iconColor);
    }

    @Override
    public String getFilterKey() {
        // A null or empty key both fall back to "taste_types".
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        }
        return FILTER_KEY;
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }
}
