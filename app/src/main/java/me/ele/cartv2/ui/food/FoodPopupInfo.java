/*
 * Holds a food popup's activity id, numeric type and display frame, filled by either fastjson or
 * Gson, which is why each field carries both a JSONField and a SerializedName annotation with the
 * same snake_case key. The frame nests one title (text plus bold flag) and a list of descriptions
 * (text plus colour string). The two accessors on the outer class read through the frame, so
 * callers need not check the frame for null themselves. Every class implements Serializable, so a
 * whole instance can be written with Java serialization.
 */
package me.ele.cartv2.ui.food;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class FoodPopupInfo implements Serializable {
    @JSONField(name = "activity_id")
    @SerializedName("activity_id")
    private String activityId;

    /**
     * Raw integer type from the payload; this class gives its values no meaning, and it stays 0
     * when the key is absent.
     */
    @JSONField(name = "popup_type")
    @SerializedName("popup_type")
    private int popupType;

    @JSONField(name = "frame")
    @SerializedName("frame")
    private PopupFrame frame;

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
     * Returns an immutable empty list only when no frame was deserialized; if the frame exists but
     * had no descriptions key, the frame's null list is passed through, so callers should still
     * handle null.
     */
    public List<PopupFrame.FrameDescription> getDescriptions() {
        return this.frame != null ? frame.getDescriptionses() : Collections.<PopupFrame.FrameDescription>emptyList();
    }

    @Nullable
    public PopupFrame.FrameTitle getTitle() {
        // Null either when no frame was deserialized or when the frame had no title.
        return this.frame != null ? frame.getTitle() : null;
    }

    public static class PopupFrame implements Serializable {

        @JSONField(name = "title")
        @SerializedName("title")
        private FrameTitle title;
        /**
         * The annotations bind this field to the descriptions key, so the Java name differs from
         * the JSON key without affecting parsing.
         */
        @JSONField(name = "descriptions")
        @SerializedName("descriptions")
        private List<FrameDescription> descriptionses;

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
             * Filled from the JSON key color and kept as the raw string, with no parsing or
             * checking here.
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
