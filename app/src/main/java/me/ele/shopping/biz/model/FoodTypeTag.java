/*
 * Gson-mapped tag pairing content text with an integer type that picks its styling: type 1 gets
 * its own drawable and a fixed blue text color, while any other type gets icon id 0 and the
 * color_666 resource.
 */
package me.ele.shopping.biz.model;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class FoodTypeTag implements Serializable {
    private static final int DEFAULT_TYPE = 0;
    private static final int MAI_GUO_TYPE = 1;
    @SerializedName("content")
    private String content;
    @SerializedName("type")
    private int type;

    public int getType() {
        return this.type;
    }

    public String getContent() {
        return this.content;
    }

    public int getIconResId() {
        // Case 1 matches MAI_GUO_TYPE, but the literal is written here, so changing that constant
        // alone would not change this switch or the one in getTextColor.
        switch (this.type) {
            case 1:
                return R.drawable.sp_shopping_icon_mai_guo;
            default:
                return 0;
        }
    }

    public int getTextColor() {
        switch (this.type) {
            case 1:
                return Color.parseColor("#2395ff");
            default:
                return ResourceUtils.getColor(R.color.color_666);
        }
    }
}
