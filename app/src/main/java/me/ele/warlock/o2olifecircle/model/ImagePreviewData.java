/*
 * Image preview data: a list of EleImage items and the position of the selected one. Gson's
 * @SerializedName ties both public fields to the JSON keys imageList and position, and the
 * accessors defer to the static $ipChange handler when it supports their key.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.elealbum.entities.EleImage;

import java.util.List;

public class ImagePreviewData {
    /**
     * Gson leaves this field out of serialization by default because it is both static and
     * transient.
     */
    private static transient IpChange $ipChange;

    @SerializedName("imageList")
    public List<EleImage> imageList;

    /**
     * Not checked against imageList: a position of 3 with a two-item list, or any negative value,
     * is stored as given, so readers must bounds-check before indexing.
     */
    @SerializedName("position")
    public int position;

    static {
        ReportUtil.addClassCallTime(-2073885608);
    }

    public List<EleImage> getImageList() {
        if (AndroidInstantRuntime.support($ipChange, "40510")) {
            return (List) $ipChange.ipc$dispatch("40510", new Object[]{this});
        }
        return imageList;
    }

    public void setImageList(List<EleImage> imageList) {
        if (AndroidInstantRuntime.support($ipChange, "40527")) {
            $ipChange.ipc$dispatch("40527", new Object[]{this, imageList});
            return;
        }
        // Keeps the caller's list by reference, so later changes to that list are seen through
        // getImageList.
        this.imageList = imageList;
    }

    public int getPosition() {
        if (AndroidInstantRuntime.support($ipChange, "40519")) {
            return ((Integer) $ipChange.ipc$dispatch("40519", new Object[]{this})).intValue();
        }
        return position;
    }

    public void setPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "40533")) {
            $ipChange.ipc$dispatch("40533", new Object[]{this, Integer.valueOf(position)});
            return;
        }
        this.position = position;
    }
}
