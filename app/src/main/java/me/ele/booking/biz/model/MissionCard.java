/*
 * A mission card from the server: highlighted title and content, a button label, and integer
 * status codes turned into booleans.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MissionCard implements Serializable {

    @SerializedName("mission_id")
    String missionId;

    // 只有取值 1 可以接单
    @SerializedName("mission_status")
    int missionStatus;

    @SerializedName("title")
    HighlightText title;

    @SerializedName("content")
    HighlightText content;

    @SerializedName("button_text")
    String buttonText;

    @SerializedName("is_available")
    int isAvail;


    public HighlightText getTitle() {
        return title;
    }

    public HighlightText getContent() {
        return content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getMissionId() {
        return missionId;
    }

    /**
     * Only 1 counts as available; 0 or any other code, including a missing key left at 0, reads as
     * unavailable.
     */
    public boolean isAvailable() {
        return isAvail == 1;
    }

    public boolean isAcceptable() {
        return missionStatus == 1;
    }
}
