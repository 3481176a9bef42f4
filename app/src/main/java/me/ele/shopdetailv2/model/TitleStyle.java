/*
 * Serializable Gson model for a styled title: the text plus text and background colour strings
 * read from snake_case JSON keys. It has only getters, so its values come in through
 * deserialisation.
 */
package me.ele.shopdetailv2.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TitleStyle implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * The colour strings are returned as stored; nothing here parses or checks them.
     */
    @SerializedName("back_ground_color")
    private String backGroundColor;
    @SerializedName("text_color")
    private String textColor;
    @SerializedName("title")
    private String title;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24634") ? (String) ipChange.ipc$dispatch("24634", new Object[]{this}) : this.title;
    }

    public String getTextColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24632") ? (String) ipChange.ipc$dispatch("24632", new Object[]{this}) : this.textColor;
    }

    public String getBackGroundColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "24630") ? (String) ipChange.ipc$dispatch("24630", new Object[]{this}) : this.backGroundColor;
    }
}
