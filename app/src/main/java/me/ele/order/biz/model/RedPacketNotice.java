/*
 * Serializable notice read by Gson with a title, description text and hongbao text. Field names
 * copy the JSON keys, while the getters expose camel-case names.
 */
package me.ele.order.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPacketNotice implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("description_text")
    private String description_text;
    @SerializedName("hongbao_text")
    private String hongbao_text;
    @SerializedName("is_display")
    private int is_display;

    public String getTitle() {
        return title;
    }

    public String getDescriptionText() {
        return description_text;
    }

    public String getHongbaoText() {
        return hongbao_text;
    }

    /**
     * Any nonzero is_display counts as shown, negatives included. PopupInfo, by contrast, needs a
     * positive value. An absent field reads 0 and hides the notice.
     */
    public boolean isDisplay() {
        return is_display != 0;
    }
}
