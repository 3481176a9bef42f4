/*
 * Holds the media attached to an item as Gson reads it from camelCase keys: a cover URL, a dynamic
 * URL, a video URL and a list of associated FoodItem entries. Each of the four fields has a plain
 * getter and setter, and no value is derived. A missing key leaves its field null.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Java serialization of a MediaInfo also writes this list, so each FoodItem in it must be
     * serializable at that point or writing fails.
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
        IpChange change = $ipChange;
        String str = "50741";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.coverUrl;
    }

    public String getDynamicUrl() {
        IpChange change = $ipChange;
        String str = "50749";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.dynamicUrl;
    }

    public String getVideoUrl() {
        IpChange change = $ipChange;
        String str = "50762";
        if (AndroidInstantRuntime.support(change, str)) {
            return (String) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.videoUrl;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<FoodItem> getAssociatedItems() {
        IpChange change = $ipChange;
        String str = "50729";
        if (AndroidInstantRuntime.support(change, str)) {
            return (List) change.ipc$dispatch(str, new Object[]{this});
        }
        return this.associatedItems;
    }

    /**
     * Replaces the value Gson read; no format check is done on the URL.
     */
    public void setCoverUrl(String coverUrl) {
        IpChange change = $ipChange;
        String str = "50777";
        if (AndroidInstantRuntime.support(change, str)) {
            change.ipc$dispatch(str, new Object[]{this, coverUrl});
            return;
        }
        this.coverUrl = coverUrl;
    }

    public void setDynamicUrl(String dynamicUrl) {
        IpChange change = $ipChange;
        String str = "50785";
        if (AndroidInstantRuntime.support(change, str)) {
            change.ipc$dispatch(str, new Object[]{this, dynamicUrl});
            return;
        }
        this.dynamicUrl = dynamicUrl;
    }

    public void setVideoUrl(String videoUrl) {
        IpChange change = $ipChange;
        String str = "50789";
        if (AndroidInstantRuntime.support(change, str)) {
            change.ipc$dispatch(str, new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to that list are seen through
     * getAssociatedItems; passing null makes that getter return null.
     */
    public void setAssociatedItems(List<FoodItem> associatedItems) {
        IpChange change = $ipChange;
        String str = "50770";
        if (AndroidInstantRuntime.support(change, str)) {
            change.ipc$dispatch(str, new Object[]{this, associatedItems});
            return;
        }
        this.associatedItems = associatedItems;
    }
}
