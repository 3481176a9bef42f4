/*
 * Banner model parsed by Gson: title, description and hongbao texts, a display flag, and an
 * optional SupportModify block that describes what can be modified.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderBanner implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("description_text")
    private String description_text;
    @SerializedName("hongbao_text")
    private String hongbao_text;
    @SerializedName("is_display")
    private int is_display;
    @SerializedName("support_modify")
    private SupportModify supportModify;

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return description_text;
    }

    public String getHongbaoText() {
        return hongbao_text;
    }

    public boolean isDisplay() {
        // Any nonzero is_display value shows the banner. A missing key leaves 0 and hides it.
        return is_display != 0;
    }

    public SupportModify getSupportModify() {
        return supportModify;
    }
}
