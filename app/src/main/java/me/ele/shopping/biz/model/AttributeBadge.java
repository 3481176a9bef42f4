/*
 * Gson-mapped badge read from the icon_name and icon_color keys and exposed as a FilterItem: its
 * label doubles as the character, and the one parsed color serves as both color and background
 * color.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ColorUtils;
import me.ele.FilterItem;

public class AttributeBadge implements Serializable, FilterItem {
    private static final long serialVersionUID = 9111029533485530725L;
    @SerializedName("icon_color")
    private String color;
    @SerializedName("icon_name")
    private String text;

    public String getText() {
        return this.text;
    }

    public int getColor() {
        return ColorUtils.parseColor(this.color);
    }

    public String getCharacter() {
        return this.text;
    }

    public int getBackgroundColor() {
        return getColor();
    }

    public boolean isSolid() {
        return false;
    }
}
