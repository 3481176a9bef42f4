/*
 * Card content with title, description, highlight text, icon hash and an optional button. The
 * button's label and scheme sit in CardAction. Setters let callers replace the title, description
 * or button after parsing.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InfoCard implements Serializable {
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    /**
     * The JSON key is "button" and the value may be absent, so getAction can return null.
     */
    @SerializedName("button")
    private CardAction action;
    @SerializedName("highlight")
    private String highlight;
    @SerializedName("icon_hash")
    private String iconHash;

    public String getIconHash() {
        return iconHash;
    }

    public String getHighlight() {
        return highlight;
    }

    public CardAction getAction() {
        return action;
    }

    public void setAction(CardAction action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Button label and the scheme to open, both kept as plain strings.
     */
    public static class CardAction implements Serializable {
        @SerializedName("text")
        private String text;
        @SerializedName("scheme")
        private String scheme;

        public String getText() {
            return text;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
