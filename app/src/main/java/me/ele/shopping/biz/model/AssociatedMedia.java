/*
 * Mutable, Serializable Gson model pairing a media item's cover, dynamic and video URLs with the
 * food items linked to it. Every accessor first consults the shared static $ipChange. When
 * AndroidInstantRuntime.support accepts the accessor's key, the call goes to ipc$dispatch and
 * returns without touching the fields; otherwise getters return the field and setters overwrite it
 * directly.
 */
package me.ele.shopping.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class AssociatedMedia implements Serializable {

    /**
     * Static and transient, so neither Java serialization nor Gson's default settings write it out
     * with an instance.
     */
    private static transient IpChange $ipChange;
    @SerializedName("coverUrl")
    private String coverUrl;
    @SerializedName("dynamicUrl")
    private String dynamicUrl;
    @SerializedName("videoUrl")
    private String videoUrl;
    /**
     * Holds whatever list Gson or setAssociatedItems supplies; it stays null if the JSON has no
     * associatedItems key and nothing sets it.
     */
    @SerializedName("associatedItems")
    private List<FoodItemInfo> associatedItems;

    static {
        ReportUtil.addClassCallTime(1723389934);
        ReportUtil.addClassCallTime(1028243835);
    }

    public String getCoverUrl() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5005")) {
            return (String) ipChange.ipc$dispatch("5005", new Object[]{this});
        }
        return coverUrl;
    }

    public String getDynamicUrl() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5022")) {
            return (String) ipChange.ipc$dispatch("5022", new Object[]{this});
        }
        return dynamicUrl;
    }

    public String getVideoUrl() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5050")) {
            return (String) ipChange.ipc$dispatch("5050", new Object[]{this});
        }
        return videoUrl;
    }

    public List<FoodItemInfo> getAssociatedItems() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4984")) {
            return (List) ipChange.ipc$dispatch("4984", new Object[]{this});
        }
        // The stored list itself is returned, so changes made by the caller are visible through
        // this object.
        return associatedItems;
    }

    public void setCoverUrl(String coverUrl) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5073")) {
            // The dispatch path receives both the receiver and the new value, and the early return
            // skips the assignment below.
            ipChange.ipc$dispatch("5073", new Object[]{this, coverUrl});
            return;
        }
        this.coverUrl = coverUrl;

    }

    public void setDynamicUrl(String dynamicUrl) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5078")) {
            ipChange.ipc$dispatch("5078", new Object[]{this, dynamicUrl});
            return;
        }
        this.dynamicUrl = dynamicUrl;

    }

    public void setVideoUrl(String videoUrl) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5087")) {
            ipChange.ipc$dispatch("5087", new Object[]{this, videoUrl});
            return;
        }
        this.videoUrl = videoUrl;

    }

    public void setAssociatedItems(List<FoodItemInfo> associatedItems) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5061")) {
            ipChange.ipc$dispatch("5061", new Object[]{this, associatedItems});
            return;
        }
        // Stores the caller's reference as is, so the list stays shared with the caller
        // afterwards.
        this.associatedItems = associatedItems;

    }

}
