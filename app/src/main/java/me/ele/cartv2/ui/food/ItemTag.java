/*
 * A serializable, Gson-mapped tag with an image, a description, width and height values, and a
 * numeric type.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ItemTag implements Serializable {
    /**
     * These are the type values that getType() can be compared against. Nothing here restricts the
     * parsed type to these two values.
     */
    public static final int TYPE_FIXED = 1;
    public static final int TYPE_SELECT = 2;

    @SerializedName("tag_pic")
    private String tagPic;
    @SerializedName("description")
    private String description;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    @SerializedName("type")
    private int type;
    public String getDescription() {
        return description;
    }

    public String getTagPic() {
        return tagPic;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getType() {
        return type;
    }
}
