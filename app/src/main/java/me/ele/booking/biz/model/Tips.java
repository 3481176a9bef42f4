/*
 * A tip text and the part of it to highlight, both read-only after parsing.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Tips implements Serializable {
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
