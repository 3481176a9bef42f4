/*
 * A serializable, Gson-mapped pair of a guide description and a join URL, with getters and setters
 * for both.
 */
package me.ele.cartv2.ui.food;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JoinGuide implements Serializable {
    @SerializedName("guideDesc")
    private String guideDesc;
    @SerializedName("joinUrl")
    private String joinUrl;

    public String getGuideDesc() {
        return guideDesc;
    }

    public void setGuideDesc(String guideDesc) {
        this.guideDesc = guideDesc;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }
}
