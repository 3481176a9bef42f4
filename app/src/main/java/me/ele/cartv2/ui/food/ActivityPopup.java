/*
 * A serializable model for a popup that reads snake_case JSON keys through both fastjson and Gson
 * annotations, so either library can fill it. The outer object holds an id, a numeric type and a
 * frame. The frame holds a title, made of text and a bold flag, and a list of description lines,
 * each with text and a color string. Shortcut getters on the outer class reach into the frame and
 * cover the case where the frame is missing.
 */
package me.ele.cartv2.ui.food;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ActivityPopup implements Serializable {

    public static class PopupFrame implements Serializable {
        @JSONField(name = "title")
        @SerializedName("title")
        private FrameTitle title;
        /**
         * The JSON key "descriptions" maps to the field descriptionses, and its getter and setter
         * keep that spelling.
         */
        @JSONField(name = "descriptions")
        @SerializedName("descriptions")
        private List<FrameDescription> descriptionses;

        public static class FrameTitle implements Serializable {
            @JSONField(name = "text")
            @SerializedName("text")
            private String text;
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

        public static class FrameDescription implements Serializable {
            @JSONField(name = "text")
            @SerializedName("text")
            private String text;
            /**
             * The color comes from the JSON key "color" as a raw string and is not parsed or
             * checked here.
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

        public void setTitle(FrameTitle title) {
            this.title = title;
        }

        public FrameTitle getTitle() {
            return title;
        }

        public void setDescriptionses(List<FrameDescription> descriptionses) {
            this.descriptionses = descriptionses;
        }

        public List<FrameDescription> getDescriptionses() {
            return descriptionses;
        }
    }


    @JSONField(name = "activity_id")
    @SerializedName("activity_id")
    private String activityId;

    @JSONField(name = "frame")
    @SerializedName("frame")
    private PopupFrame frame;

    /**
     * This is a primitive, so it stays 0 when the key is absent.
     */
    @JSONField(name = "popup_type")
    @SerializedName("popup_type")
    private int popupType;

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setFrame(PopupFrame frame) {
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

    public PopupFrame getFrame() {
        return frame;
    }

    /**
     * With no frame this returns an immutable empty list. With a frame it returns the frame's own
     * list, which is null if "descriptions" was missing from the JSON.
     */
    public List<PopupFrame.FrameDescription> getDescriptions() {
        if (frame != null) {
            return frame.getDescriptionses();
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * This is null when the frame is absent, and also when the frame exists but has no title.
     */
    @Nullable
    public PopupFrame.FrameTitle getTitle() {
        if (frame != null) {
            return frame.getTitle();
        } else {
            return null;
        }
    }
}
