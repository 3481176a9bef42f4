/*
 * Gson-mapped filter option for support services, drawn as a non-solid badge whose text is the
 * icon name and whose color is parsed from icon_color.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import me.ele.component.badge.BadgeStyle;
import me.ele.ColorUtils;
import me.ele.StringUtils;

public class SupportFilter extends FilterItem implements BadgeStyle {

    public static final String FILTER_KEY = "support_ids";

    /**
     * Id value that isReachOnTime compares against the inherited getId, as strings.
     */
    public static final String ID_REACH_ON_TIME = "9";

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
     * Parsed on each call from the raw icon_color string.
     */
    public int getBackgroundColor() {
        return ColorUtils.parseColor(iconColor);
    }

    @Override
    public String getFilterKey() {
        return FILTER_KEY;
    }

    @Override
    public boolean isSolid() {
        return false;
    }

    public boolean isReachOnTime() {
        return StringUtils.equals(getId(), ID_REACH_ON_TIME);
    }
}
