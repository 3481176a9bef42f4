/*
 * Holds a dialog's configuration as plain fields that Gson fills from JSON through SerializedName
 * annotations, exposed through getters. Title and content each arrive both as a plain string and
 * as a list of rich-text segments. The close button and the button list share the nested
 * DialogButton type. Some keys accept two spellings: closeAction or closeButton, and user_track or
 * userTrack.
 */
package me.ele.android.wm_framework.dialog;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.ele.android.wm_framework.utils.RichTextUtils;

public class DialogConfig {
    @SerializedName("title")
    public String title;

    @SerializedName("richTitle")
    public List<RichTextUtils.RichTextSegment> richTitle;

    @SerializedName("content")
    public String content;

    @SerializedName("richContent")
    public List<RichTextUtils.RichTextSegment> richContent;

    /**
     * Gson accepts either the value name or the alternate when reading; if both keys appear, the
     * one read last wins.
     */
    @SerializedName(value = "closeAction", alternate = {"closeButton"})
    public DialogButton closeButton;

    @SerializedName("buttons")
    public List<DialogButton> buttons;

    /**
     * A primitive int, so a JSON object without this key leaves it at 0.
     */
    @SerializedName("duration")
    public int duration;

    /**
     * Typed as Object so any JSON shape is kept: Gson turns objects into maps, arrays into lists
     * and numbers into Double.
     */
    @SerializedName(value = "user_track", alternate = {"userTrack"})
    public Object userTrack;

    public Object getUserTrack() {
        return userTrack;
    }

    public String getTitle() {
        return title;
    }

    public List<RichTextUtils.RichTextSegment> getRichTitle() {
        return richTitle;
    }

    public String getContent() {
        return content;
    }

    public List<RichTextUtils.RichTextSegment> getRichContent() {
        return richContent;
    }

    public int getDuration() {
        return duration;
    }

    public DialogButton getCloseButton() {
        return closeButton;
    }

    public List<DialogButton> getButtons() {
        return buttons;
    }


    /**
     * One button with its label, target scheme, actionType and themeColor string. The fields are
     * private, so apart from actionType, only Gson's reflection sets them.
     */
    public static class DialogButton {

        @SerializedName("text")
        private String text;

        @SerializedName("scheme")
        private String scheme;

        @SerializedName("actionType")
        private String actionType;

        @SerializedName("themeColor")
        private String themeColor;

        public String getThemeColor() {
            return themeColor;
        }

        @SerializedName(value = "user_track", alternate = {"userTrack"})
        public Object userTrack;

        public Object getUserTrack() {
            return userTrack;
        }

        public String getText() {
            return text;
        }

        public String getScheme() {
            return scheme;
        }

        public String getActionType() {
            return actionType;
        }

        /**
         * The only setter in either class, letting code change actionType after Gson has filled
         * the object.
         */
        public void setActionType(String actionType) {
            this.actionType = actionType;
        }

    }

}
