/*
 * Serializable image entry pairing an image hash with its tags, read from the imageHash and
 * tagList JSON keys; the no-arg constructor leaves both null.
 */
package me.ele.service.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ImageInfo2 implements Serializable {

    @SerializedName("imageHash")
    public String imageHash;

    @SerializedName("tagList")
    public List<ImageTag> tagList;

    public ImageInfo2() {}

    public ImageInfo2(String imageHash, List<ImageTag> tagList) {
        this.imageHash = imageHash;
        this.tagList = tagList;
    }
}
