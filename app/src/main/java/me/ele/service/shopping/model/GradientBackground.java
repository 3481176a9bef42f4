/*
 * Holds the start and end colour strings of a gradient, read from the JSON keys "rgbFrom" and
 * "rgbTo", with no hook or validation.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class GradientBackground implements Serializable {

    @SerializedName("rgbFrom")
    public String rgbFrom;

    @SerializedName("rgbTo")
    public String rgbTo;

    static {
        ReportUtil.addClassCallTime(-423435534);
        ReportUtil.addClassCallTime(1028243835);
    }
}
