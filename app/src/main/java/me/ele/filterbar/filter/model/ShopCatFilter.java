/*
 * Models a shop-category filter option that also renders as a solid badge. getCharacter gives the
 * icon text, and getBackgroundColor parses the stored color string through ColorUtils2 on each
 * call. Its key is the item's own key when that is non-empty, otherwise the fixed default.
 */
package me.ele.filterbar.filter.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.badge.BadgeStyle;

@SuppressWarnings("WeakerAccess")
public class ShopCatFilter extends FilterItem implements BadgeStyle {

    public static final String FILTER_KEY = "shopCat";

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
        // A null or "" key both fall back to "shopCat".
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
