/*
 * Named tag with an x and y position, mapped from the JSON name, posX and posY keys; the name-only
 * constructor leaves both coordinates at 0.0.
 */
package me.ele.service.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ImageTag implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("posX")
    public double posX;
    @SerializedName("posY")
    public double posY;

    public ImageTag() {}

    public ImageTag(String name) {
        this.name = name;
    }

    public ImageTag(String name, double posX, double posY) {
        this.name = name;
        this.posX = posX;
        this.posY = posY;
    }

}
