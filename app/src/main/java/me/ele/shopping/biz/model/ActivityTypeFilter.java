/*
 * Gson-mapped filter option for activity types that doubles as a solid badge style, reusing the
 * icon name as the badge text.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.component.badge.BadgeStyle;
import me.ele.ColorUtils;

public class ActivityTypeFilter extends FilterItem implements BadgeStyle {

    public static final String FILTER_KEY = "activity_types";

    @SerializedName("icon_name")
    private String iconName;

    @SerializedName("icon_color")
    private String iconColor;

    public String getIconColor() {
        return iconColor;
    }

    public String getIconName() {
        return iconName;
    }

    public String getCharacter() {
        return iconName;
    }

    /**
     * Parses the raw icon_color string through ColorUtils on every call; the result is not cached.
     */
    public int getBackgroundColor() {
        return ColorUtils.parseColor(iconColor);
    }

    @Override
    public boolean isSolid() {
        // Solid here, unlike SupportFilter, whose badge returns false.
        return true;
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }
}
