/*
 * Holds lists of images and videos plus an int position, mapped by Gson and Serializable. Either
 * list may be null, for example after deserializing input that omits it. getSize treats a null
 * list as empty, and addImage and addVideo create an ArrayList on first use before appending.
 */
package me.ele.service.media;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片视频
 */
public class MediaGroup implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("imageList")
    public List<ImageItem> imageList;
    @SerializedName("videoList")
    public List<VideoItem> videoList;


    @SerializedName("position")
    public int position;

    static {
        ReportUtil.addClassCallTime(-331752155);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * @return 视频或者图片的总数
     */
    public int getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61191")) {
            return ((Integer) ipChange.ipc$dispatch("61191", new Object[]{this})).intValue();
        }
        int size = 0;
        List<VideoItem> list = this.videoList;
        if (list != null) {
            size = 0 + list.size();
        }
        List<ImageItem> list2 = this.imageList;
        if (list2 != null) {
            return size + list2.size();
        }
        return size;
    }

    public void addImage(ImageItem imageItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61176")) {
            ipChange.ipc$dispatch("61176", new Object[]{this, imageItem});
            return;
        }
        if (this.imageList == null) {
            this.imageList = new ArrayList();
        }
        // Items are appended as given, including null, and duplicates are not checked; addVideo
        // behaves the same way.
        this.imageList.add(imageItem);
    }

    public void addVideo(VideoItem videoItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61183")) {
            ipChange.ipc$dispatch("61183", new Object[]{this, videoItem});
            return;
        }
        if (this.videoList == null) {
            this.videoList = new ArrayList();
        }
        this.videoList.add(videoItem);
    }
}
