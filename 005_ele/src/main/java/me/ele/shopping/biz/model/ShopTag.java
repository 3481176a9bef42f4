/*
 * Describes a shop tag parsed from JSON and presents it as a FilterItem: the icon text serves as
 * the displayed character, and the parsed icon colour serves as the background.
 */
package me.ele.shopping.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ColorUtils;
import me.ele.FilterItem;

public class ShopTag implements Serializable,FilterItem {

    private static final long serialVersionUID = 6938636446239471060L;
    /**
     * 图标文字
     */
    @SerializedName(value = "icon_name")
    private String iconName;
    /**
     * 图标颜色
     */
    @SerializedName(value = "icon_color")
    private String color;
    /**
     * 名称
     */
    @SerializedName(value = "name")
    private String name;
    /**
     * 描述
     */
    @SerializedName(value = "description")
    private String description;



    public String getCharacter() {
        return iconName;
    }

    /**
     * Background and colour are the same value, both parsed by ColorUtils from the icon_color
     * string on each call.
     */
    public int getBackgroundColor() {
        return getColor();
    }

    /**
     * Always reports a non-solid style for this filter item.
     */
    @Override
    public boolean isSolid() {
        return false;
    }

    public int getColor() {
        return ColorUtils.parseColor(color);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconName() {
        return iconName;
    }
}
