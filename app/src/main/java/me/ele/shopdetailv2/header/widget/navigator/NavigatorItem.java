/*
 * Serializable navigator entry that Gson binds from the keys type, name, imageId and action, with
 * plain getters and setters. Numeric fields default to 0 and strings to null when their keys are
 * absent.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NavigatorItem implements Serializable {

    @SerializedName("type")
    private int type;
    @SerializedName("name")
    private String name;
    @SerializedName("imageId")
    private int imageId;
    /**
     * This field has no SerializedName, so under Gson's default naming it maps to the key
     * imageUrl.
     */
    private String imageUrl;
    @SerializedName("action")
    private String action;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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
