/*
 * Gson fills this Serializable holder from the JSON keys showDiscount and text, pairing a flag
 * with a string.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShowDiscountText implements Serializable {
    @SerializedName("showDiscount")
    public boolean showDiscount;
    @SerializedName("text")
    public String text;

    static {
        // Runs once when the class is first initialized, passing each fixed id to ReportUtil.
        ReportUtil.addClassCallTime(-1703081414);
        ReportUtil.addClassCallTime(1028243835);
    }
}
