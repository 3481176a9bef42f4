/*
 * Holds a popup payload whose fields map to snake_case JSON keys through both fastjson and Gson
 * annotations, so either library can fill it or write it. The popup has an activity id, an integer
 * type and a Frame holding a Title and a list of Descriptions. Every level is Serializable, so the
 * whole tree can be serialized together. The getDescriptions and getTitle shortcuts reach into the
 * frame and give an empty list or null when it is absent.
 */
package me.ele.cartv2.ui.food;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class PopupInfo implements Serializable {

    @JSONField(name = "activity_id")
    @SerializedName("activity_id")
    private String activityId;

    @JSONField(name = "frame")
    @SerializedName("frame")
    private Frame frame;

    /**
     * Left at 0 when the popup_type key is absent.
     */
    @JSONField(name = "popup_type")
    @SerializedName("popup_type")
    private int popupType;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setFrame(Frame frame) {
        this.frame = frame;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public String getActivityId() {
        return activityId;
    }

    public int getPopupType() {
        return popupType;
    }

    public Frame getFrame() {
        return frame;
    }

    /**
     * With no frame, returns the immutable Collections.emptyList(); with a frame, returns its list
     * as stored, which is null when descriptions was absent from the input.
     */
    public List<Frame.Description> getDescriptions() {
        if (frame != null) {
            return frame.getDescriptionses();
        }
        return Collections.emptyList();
    }

    /**
     * Null both when there is no frame and when the frame has no title.
     */
    @Nullable
    public Frame.Title getTitle() {
        if (frame != null) {
            return frame.getTitle();
        }
        return null;
    }

    public static class Frame implements Serializable {

        @JSONField(name = "title")
        @SerializedName("title")
        private Title title;

        /**
         * Filled from the descriptions key despite the field's spelling; PopupInfo.getDescriptions
         * is the way to read it that handles a missing frame.
         */
        @JSONField(name = "descriptions")
        @SerializedName("descriptions")
        private List<Description> descriptionses;

        public void setTitle(Title title) {
            this.title = title;
        }

        public Title getTitle() {
            return title;
        }

        public void setDescriptionses(List<Description> descriptionses) {
            this.descriptionses = descriptionses;
        }

        public List<Description> getDescriptionses() {
            return descriptionses;
        }

        public static class Title implements Serializable {

            @JSONField(name = "text")
            @SerializedName("text")
            private String text;

            /**
             * False when the bold key is missing.
             */
            @JSONField(name = "bold")
            @SerializedName("bold")
            private boolean bold;

            public void setText(String text) {
                this.text = text;
            }

            public String getText() {
                return text;
            }

            public void setBold(boolean bold) {
                this.bold = bold;
            }

            public boolean isBold() {
                return bold;
            }
        }

        public static class Description implements Serializable {

            @JSONField(name = "text")
            @SerializedName("text")
            private String text;

            /**
             * Read from the JSON key color, not textColor, and kept as the raw string without
             * parsing.
             */
            @JSONField(name = "color")
            @SerializedName("color")
            private String textColor;

            public void setText(String text) {
                this.text = text;
            }

            public void setTextColor(String textColor) {
                this.textColor = textColor;
            }

            public String getText() {
                return text;
            }

            public String getTextColor() {
                return textColor;
            }
        }
    }
}
