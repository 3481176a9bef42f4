/*
 * Serializable Gson model of a popup: an int activity id, an int popup type, and a frame that
 * holds a title and a list of text descriptions with colors. The top-level getDescriptions and
 * getTitle read through the frame, so callers need not check the frame for null themselves.
 */
package me.ele.shopping.biz.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class PopupActivity implements Serializable {

    @SerializedName("activity_id")
    private int activityId;

    @SerializedName("popup_type")
    private int popupType;

    @SerializedName("frame")
    private PopupFrame frame;

    public int getActivityId() {
        return activityId;
    }

    public int getPopupType() {
        return popupType;
    }

    public PopupFrame getFrame() {
        return frame;
    }

    public List<PopupFrame.PopupDescription> getDescriptions() {
        // Without a frame this returns an immutable empty list; with a frame it returns the parsed
        // list as is, which is null when the JSON has no descriptions array.
        return frame != null ? frame.getDescriptionses() : Collections.<PopupFrame.PopupDescription>emptyList();
    }

    @Nullable
    public PopupFrame.PopupTitle getTitle() {
        // Null when either the frame or its title is missing.
        return frame != null ? frame.getTitle() : null;
    }

    public static class PopupFrame implements Serializable {

        @SerializedName("title")
        private PopupTitle title;

        @SerializedName("descriptions")
        private List<PopupDescription> descriptionses;

        public PopupTitle getTitle() {
            return title;
        }

        public List<PopupDescription> getDescriptionses() {
            return descriptionses;
        }

        public static class PopupDescription implements Serializable {

            @SerializedName("text")
            private String text;

            /**
             * The color stays the raw JSON string; nothing here parses it.
             */
            @SerializedName("color")
            private String textColor;

            public String getText() {
                return text;
            }

            public String getTextColor() {
                return textColor;
            }
        }

        public static class PopupTitle implements Serializable {

            @SerializedName("text")
            private String text;

            /**
             * A missing "bold" key leaves this false.
             */
            @SerializedName("bold")
            private boolean bold;

            public String getText() {
                return text;
            }

            public boolean isBold() {
                return bold;
            }
        }
    }
}
