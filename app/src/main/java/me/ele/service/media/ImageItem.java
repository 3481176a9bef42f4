/*
 * Serializable record for a single image that Gson maps from the imageHash and tagList keys. The
 * two-argument constructor stores the given list reference as is, and the no-argument one leaves
 * both fields null.
 */
package me.ele.service.media;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 单张图片
 */
public class ImageItem implements Serializable {

    @SerializedName("tagList")
    public List<TagItem> tagList;
    @SerializedName("imageHash")
    public String imageHash;

    static {
        ReportUtil.addClassCallTime(194366766);
        ReportUtil.addClassCallTime(1028243835);
    }

    public ImageItem() {
    }

    public ImageItem(String imageHash, List<TagItem> tagList) {
        this.imageHash = imageHash;
        this.tagList = tagList;
    }
}
