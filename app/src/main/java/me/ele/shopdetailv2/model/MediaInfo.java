/*
 * Serializable Gson model for one media entry: a cover image URL, a dynamic image URL, a video URL
 * and the food items linked to it. The fields start null and are filled by Gson from the annotated
 * keys or through the setters. The getters return the stored values, including the list itself.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaInfo implements Serializable {
    /**
     * Every accessor forwards to this object and skips its body when AndroidInstantRuntime.support
     * reports a handler for its key.
     */
    private static transient IpChange $ipChange;
    /**
     * Shares the key "associatedItems" and the FoodItem element type with ImageSearchResult. No
     * constructor is declared, so Java supplies the no-argument one.
     */
    @SerializedName("associatedItems")
    private List<FoodItem> associatedItems;
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("dynamicUrl")
    private String dynamicUrl;
    @SerializedName("videoUrl")
    private String videoUrl;

    public String getCoverUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24641") ? (String) ipChange.ipc$dispatch("24641", new Object[]{this}) : this.coverUrl;
    }

    public String getDynamicUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24645") ? (String) ipChange.ipc$dispatch("24645", new Object[]{this}) : this.dynamicUrl;
    }

    public String getVideoUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24648") ? (String) ipChange.ipc$dispatch("24648", new Object[]{this}) : this.videoUrl;
    }

    public List<FoodItem> getAssociatedItems() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24639") ? (List) ipChange.ipc$dispatch("24639", new Object[]{this}) : this.associatedItems;
    }

    public void setCoverUrl(String coverUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24654")) {
            ipChange.ipc$dispatch("24654", new Object[]{this, coverUrl});
        } else {
            this.coverUrl = coverUrl;
        }
    }

    public void setDynamicUrl(String dynamicUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24655")) {
            ipChange.ipc$dispatch("24655", new Object[]{this, dynamicUrl});
        } else {
            this.dynamicUrl = dynamicUrl;
        }
    }

    public void setVideoUrl(String videoUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24659")) {
            ipChange.ipc$dispatch("24659", new Object[]{this, videoUrl});
        } else {
            this.videoUrl = videoUrl;
        }
    }

    public void setAssociatedItems(List<FoodItem> associatedItems) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24650")) {
            ipChange.ipc$dispatch("24650", new Object[]{this, associatedItems});
        } else {
            this.associatedItems = associatedItems;
        }
    }
}
