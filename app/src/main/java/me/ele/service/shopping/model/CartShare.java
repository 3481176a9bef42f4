/*
 * Holds a cart's share content, namely title, url, description and image path, as four strings.
 * They are filled by Gson from their JSON names or by CartShare$$Parcelable, and read back through
 * getters with no setters.
 */
package me.ele.service.shopping.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.parceler.Parcel;

@Parcel
public class CartShare implements Serializable {
    private static transient IpChange $ipChange;

    @SerializedName("title")
    protected String title;

    @SerializedName("url")
    protected String url;

    @SerializedName("description")
    protected String description;

    @SerializedName("image_path")
    protected String imagePath;

    /**
     * No-arg constructor the parcel reader calls before setting each field directly.
     */
    protected CartShare() {
    }

    /**
     * Each getter returns the stored string as is, or null when the JSON or parcel carried none.
     */
    public String getUrl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151422") ? (String) change.ipc$dispatch("151422", new Object[]{this}) : this.url;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151417") ? (String) change.ipc$dispatch("151417", new Object[]{this}) : this.title;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151411") ? (String) change.ipc$dispatch("151411", new Object[]{this}) : this.description;
    }

    public String getImagePath() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "151414") ? (String) change.ipc$dispatch("151414", new Object[]{this}) : this.imagePath;
    }
}
