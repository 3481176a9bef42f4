/*
 * Serializable container of images and videos, filled from JSON through the imageList, videoList
 * and position keys or built up with addImage and addVideo. Each method first offers the call to
 * the $ipChange hook through AndroidInstantRuntime and returns early when the hook takes it.
 */
package me.ele.service.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaBundle implements Serializable {

    // Hot-patch hook; when a patch is installed, calls are dispatched to it
    private static transient IpChange $ipChange;

    @SerializedName("imageList")
    public List<ImageInfo2> imageList;

    @SerializedName("videoList")
    public List<VideoItem> videoList;

    @SerializedName("position")
    public int position;

    /**
     * Null lists count as zero, so 2 videos and a null image list give 2, while 2 videos plus 3
     * images give 5.
     */
    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            return (Integer) change.ipc$dispatch("", new Object[]{this});
        }
        int count = 0;
        if (videoList != null) {
            count += videoList.size();
        }
        if (imageList != null) {
            count += imageList.size();
        }
        return count;
    }

    /**
     * Creates the list on first use, since JSON without the key leaves it null; addVideo follows
     * the same rule for videoList.
     */
    public void addImage(ImageInfo2 imageInfo2) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, imageInfo2});
            return;
        }
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageList.add(imageInfo2);
    }

    public void addVideo(VideoItem videoItem) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, videoItem});
            return;
        }
        if (videoList == null) {
            videoList = new ArrayList<>();
        }
        videoList.add(videoItem);
    }
}
