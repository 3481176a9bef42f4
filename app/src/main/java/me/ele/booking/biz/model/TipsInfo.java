/*
 * A tip text plus a highlight string from the JSON keys content and highlight; each getter returns
 * null when its key is missing.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TipsInfo implements Serializable {
    @SerializedName("content")
    protected String tips;
    @SerializedName("highlight")
    protected String tipsHighlight;

    public String getTips() {
        return tips;
    }

    public String getTipsHighlight() {
        return tipsHighlight;
    }
}
