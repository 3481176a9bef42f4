/*
 * Serializable video entry with cover, video and animated-image addresses plus tags, mapped by
 * Gson from matching JSON keys; the three-argument constructor leaves dynamicUrl null.
 */
package me.ele.service.media;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoItem implements Serializable {

    @SerializedName("coverUrl")
    public String coverUrl; //封面图地址

    @SerializedName("videoUrl")
    public String videoUrl; //视频地址

    @SerializedName("dynamicUrl")
    public String dynamicUrl; //动图地址

    @SerializedName("tagList")
    public List<ImageTag> tagList;

    public VideoItem() {}

    public VideoItem(String coverUrl, String videoUrl, List<ImageTag> tagList) {
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
        this.tagList = tagList;
    }
}
