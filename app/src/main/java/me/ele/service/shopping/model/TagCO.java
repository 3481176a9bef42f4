/*
 * Holds a tag's text, colors, border, gradient background and nested extension tags, mapped to
 * JSON by @SerializedName and parcelled through TagCO$$Parcelable.
 */
package me.ele.service.shopping.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class TagCO implements Serializable {
    private static transient IpChange $ipChange;
    @SerializedName("background")
    public String backgroundColor;
    @SerializedName("gradientBackground")
    public GradientColor backgroundVO;
    @SerializedName("border")
    public String border;
    @SerializedName("color")
    public String color;
    @SerializedName("extensionList")
    public List<TagCO> extensionList;
    @SerializedName("text")
    public String text;
    @SerializedName("type")
    public int type;

    /**
     * True only when text is non-null and non-empty; the other fields play no part in the result.
     */
    public boolean isValid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151436")) {
            return (Boolean) ipChange.ipc$dispatch("151436", new Object[]{this});
        }
        return !TextUtils.isEmpty(this.text);
    }
}
