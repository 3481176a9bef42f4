/*
 * Gson-mapped badge read from the text and color keys and exposed as a FilterItem; the text is its
 * character, and one parsed color string supplies both the color and the background color, with
 * isSolid always false.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ColorUtils;
import me.ele.FilterItem;

public class LimitationBadge implements Serializable, FilterItem {
    private static final long serialVersionUID = -4107427517852503708L;
    @SerializedName("color")
    private String color;
    @SerializedName("text")
    private String text;

    public String getText() {
        return this.text;
    }

    public int getColor() {
        return ColorUtils.parseColor(this.color);
    }

    public String getCharacter() {
        return getText();
    }

    public int getBackgroundColor() {
        return getColor();
    }

    public boolean isSolid() {
        return false;
    }
}
