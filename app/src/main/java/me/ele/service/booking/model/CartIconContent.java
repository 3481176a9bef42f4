/*
 * Gson-mapped, serializable model carrying an icon hash and an array of StyledText segments, read
 * from the JSON keys "icon_hash" and "contents". No constructor or setter assigns either field, so
 * both stay null unless they are filled by deserialization.
 */
package me.ele.service.booking.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class CartIconContent implements Serializable {
    @SerializedName("icon_hash")
    private String iconHash;

    /**
     * The JSON key "contents" binds to this field. Renaming the Java field keeps that mapping, but
     * changing the annotation value breaks it.
     */
    @SerializedName("contents")
    private StyledText[] textSegments;
    private static transient IpChange $ipChange;

    static {
         ReportUtil.addClassCallTime(471973096);
         // Two ints are reported here; this second value is the same one that ToastState reports.
         ReportUtil.addClassCallTime(1028243835);
    }

    public String getIconHash() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60378")) {
            return (String) ipChange.ipc$dispatch("60378", new Object[]{this});
        } else {
            return iconHash;
        }
    }

    public StyledText[] getTextSegments() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60385")) {
            return (StyledText[]) ipChange.ipc$dispatch("60385", new Object[]{this});
        } else {
            // Returns the array itself, so a caller that changes its elements changes this
            // object's content.
            return textSegments;
        }
    }
}
