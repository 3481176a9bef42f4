/*
 * Gson-mapped description of a popup: optional plain and rich title and content, a display
 * duration, a close action, a list of buttons and opaque tracking data, each field bound to a JSON
 * key by its annotation. PopupButton holds one button's text, scheme, theme color, action type and
 * tracking data. Apart from setActionType, values are only read back through getters after
 * parsing.
 */
package me.ele.android.wm_framework.dialog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.android.wm_framework.utils.RichTextBuilder.TextSegment;

public class PopupConfig2 {
    @SerializedName("content")
    public String content;
    @SerializedName("richContent")
    public List<TextSegment> richContent;
    /**
     * Accepts either the closeAction or the closeButton key, so both payload shapes fill the same
     * field.
     */
    @SerializedName(value = "closeAction", alternate = "closeButton")
    public PopupButton closeAction;
    /**
     * Primitive int, so a payload without duration leaves 0 here rather than null.
     */
    @SerializedName("duration")
    public int duration;
    @SerializedName("title")
    public String title;
    @SerializedName("richTitle")
    public List<TextSegment> richTitle;
    @SerializedName("buttons")
    public List<PopupButton> buttons;
    /**
     * Typed Object so whatever JSON value sits under user_track or userTrack is kept as parsed,
     * without a fixed schema.
     */
    @SerializedName(value = "user_track", alternate = {"userTrack"})
    public Object userTrack;

    public Object getUserTrack() {
        return userTrack;
    }

    public String getTitle() {
        return this.title;
    }

    public List<TextSegment> getRichTitle() {
        return this.richTitle;
    }

    public String getContent() {
        return this.content;
    }

    public List<TextSegment> getRichContent() {
        return this.richContent;
    }

    public int getDuration() {
        return this.duration;
    }

    public PopupButton getCloseAction() {
        return this.closeAction;
    }

    public List<PopupButton> getButtons() {
        return this.buttons;
    }

    public static class PopupButton {
        @SerializedName(value = "user_track", alternate = {"userTrack"})
        public Object userTrack;
        @SerializedName("actionType")
        private String actionType;
        @SerializedName("text")
        private String text;
        @SerializedName("scheme")
        private String scheme;
        @SerializedName("themeColor")
        private String themeColor;

        public String getThemeColor() {
            return this.themeColor;
        }

        public Object getUserTrack() {
            return this.userTrack;
        }

        public String getText() {
            return this.text;
        }

        public String getScheme() {
            return this.scheme;
        }

        public String getActionType() {
            return this.actionType;
        }

        /**
         * The only setter, so actionType is the one button value that can be changed after
         * parsing.
         */
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }
    }
}
