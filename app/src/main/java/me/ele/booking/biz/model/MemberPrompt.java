/*
 * Prompt inviting the user to join a membership, parsed from JSON or built through the
 * constructor. Availability is an int flag where only 1 counts, and the text getters fall back to
 * "" when StringUtils2 reports the text empty.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.StringUtils2;

public class MemberPrompt implements Serializable {

    @SerializedName("text")
    String text;
    @SerializedName("bold_text")
    String boldText;
    @SerializedName("icon")
    String iconHash;
    @SerializedName("is_available")
    int isAvail;
    @SerializedName("scheme")
    String scheme;
    @SerializedName("entrance_text")
    String btnText;

    /**
     * Takes the scheme and availability flag from the arguments and sets fixed prompt texts;
     * iconHash and btnText stay null.
     */
    public MemberPrompt(String url, int isDisplay, int boughtIntro, int leftIntro) {
        this.scheme = url;
        this.isAvail = isDisplay;
        text = "￥6开通超级会员，";
        boldText = "本单立享￥5元红包";
    }

    public String getIconHash() {
        return iconHash;
    }

    public String getScheme() {
        return scheme;
    }

    public boolean isAvail() {
        // Only 1 counts as available; 0 or any other value returns false.
        return isAvail == 1;
    }

    public String getText() {
        // Returns "" whenever StringUtils2.isEmpty(text) is true; otherwise returns text.
        return StringUtils2.isEmpty(text) ? "" : text;
    }

    public String getBoldText() {
        return StringUtils2.isEmpty(boldText) ? "" : boldText;
    }

    public String getBtnText() {
        return btnText;
    }
}
