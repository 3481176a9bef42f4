/*
 * Serializable bean for one navigator menu entry; Gson maps type, name, imageId and action from
 * JSON keys of the same names. MenuMorePopWindow shows each entry's name and its image from
 * imageUrl.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NavigatorMenuItem implements Serializable {
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("imageId")
    private int imageId;
    /**
     * Has no SerializedName, so Gson falls back to the field name imageUrl.
     */
    private String imageUrl;
    @SerializedName("action")
    private String action;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
