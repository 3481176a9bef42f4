/*
 * Represents a taste filter item that also serves as a badge style. Its icon name is the badge
 * text, its icon color string is parsed into the background, and the badge is always solid. The
 * filter key falls back to a fixed constant whenever the inherited key is empty, and the search
 * binder relies on this after it clears the key.
 */
package me.ele.filterbar.filter.view.search.taste;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import me.ele.base.utils.ColorUtils2;
import me.ele.component.badge.BadgeStyle;
import me.ele.filterbar.filter.model.FilterItem;

public class TasteType extends FilterItem implements BadgeStyle {
    private static transient IpChange $ipChange;
    /**
     * Returned by getFilterKey whenever getKey is null or empty.
     */
    public static final String FILTER_KEY = "taste_types";

    /**
     * 背景颜色
     */
    @SerializedName(alternate = "iconColor", value = "icon_color")
    @JSONField(alternateNames = "icon_color", name = "iconColor")
    private String iconColor;

    /**
     * 图标文字
     */
    @SerializedName(alternate = "iconName", value = "icon_name")
    @JSONField(alternateNames = "icon_name", name = "iconName")
    private String iconName;

    public String getIconColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65474")) {
            return (String) change.ipc$dispatch("65474", new Object[]{this});
        }
        return iconColor;
    }

    public String getIconName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65476")) {
            return (String) change.ipc$dispatch("65476", new Object[]{this});
        }
        return iconName;
    }

    public void setIconName(String iconName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65485")) {
            change.ipc$dispatch("65485", new Object[]{this, iconName});
            return;
        }
        this.iconName = iconName;
    }

    public void setIconColor(String iconColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65482")) {
            change.ipc$dispatch("65482", new Object[]{this, iconColor});
            return;
        }
        this.iconColor = iconColor;
    }

    @Override
    public String getCharacter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65466")) {
            return (String) change.ipc$dispatch("65466", new Object[]{this});
        }
        // The badge text is the icon name, so a taste without one yields a null character.
        return iconName;
    }

    @Override
    public int getBackgroundColor() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65461")) {
            return (Integer) change.ipc$dispatch("65461", new Object[]{this});
        }
        // Parsed on each call from the raw string, which the field annotations let arrive as
        // icon_color or iconColor under either JSON library.
        return ColorUtils2.parseColor(iconColor);
    }

    @Override
    public boolean isSolid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65479")) {
            return (Boolean) change.ipc$dispatch("65479", new Object[]{this});
        }
        // Always true, whatever the data holds.
        return true;
    }

    @Override
    public String getFilterKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "65471")) {
            return (String) change.ipc$dispatch("65471", new Object[]{this});
        }
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one yields
        // the constant.
        if (!TextUtils.isEmpty(getKey())) {
            return getKey();
        }
        return FILTER_KEY;
    }
}
