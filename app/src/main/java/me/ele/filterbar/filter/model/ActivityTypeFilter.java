/*
 * Models an activity-type filter option that also renders as a badge. getCharacter supplies the
 * icon text, and getBackgroundColor turns the stored color string into an int through ColorUtils2
 * on each call, so a changed iconColor shows at once. isSolid always returns true. The reported
 * filter key is the item's own key when present, otherwise the fixed default.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.badge.BadgeStyle;

public class ActivityTypeFilter extends FilterItem implements BadgeStyle {

    @SuppressWarnings("WeakerAccess")
    public static final String FILTER_KEY = "activity_types";

    /**
     * Both libraries accept either spelling when reading, but Gson writes icon_color and fastjson
     * writes iconColor.
     */
    @SerializedName(value = "icon_color", alternate = {"iconColor"})
    @JSONField(name = "iconColor", alternateNames = {"icon_color"})
    private String iconColor;

    @SerializedName(value = "icon_name", alternate = {"iconName"})
    @JSONField(name = "iconName", alternateNames = {"icon_name"})
    private String iconName;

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
    public boolean isSolid() {
        return true;
    }

    @Override
    public String getFilterKey() {
        // TextUtils.isEmpty treats null and "" alike, so both fall back to "activity_types".
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        } else {
            return FILTER_KEY;
        }
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }
}
