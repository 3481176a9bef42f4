/*
 * Serializable, Gson-mapped text label: the string plus its text color and an integer text size,
 * held in public fields with no logic.
 */
package me.ele.service.shopping.model;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LabelText implements Serializable {
    @SerializedName("text")
    public String text;
    @SerializedName("textColor")
    public String textColor;
    @SerializedName("textSize")
    public int textSize;

    static {
        ReportUtil.addClassCallTime(-546603984);
        ReportUtil.addClassCallTime(1028243835);
    }
}
