/*
 * Gson model of an entry card: an availability flag, a scheme, entrance text, an icon hash and a
 * nested StyledText. StyledText pairs a text with highlight substrings and two color strings. The
 * outer getters forward to that nested object so callers need no null check on it.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntranceCard implements Serializable {
    @SerializedName("is_available")
    protected int isAvailable;

    @SerializedName("scheme")
    protected String scheme;

    @SerializedName("entrance_text")
    protected String entranceText;

    @SerializedName("icon")
    protected String iconHash;

    @SerializedName("text")
    protected StyledText content;

    /**
     * Only exactly 1 counts as available; a missing key deserializes to 0.
     */
    public boolean isAvailable() {
        return isAvailable == 1;
    }

    public String getScheme() {
        return scheme;
    }

    public String getEntranceText() {
        return entranceText;
    }

    public String getIconHash() {
        return iconHash;
    }

    public StyledText getContent() {
        return content;
    }

    /**
     * Returns "" or an empty array only when content itself is missing. If content exists but
     * lacks a field, the nested getter still returns null.
     */
    public String getTitleText() {
        return content != null ? content.getText() : "";
    }

    public String[] getHighlightText() {
        return content != null ? content.getHighlightText() : new String[0];
    }

    public String getTextNormalColor() {
        return content != null ? content.getNormalColor() : "";
    }

    public String getHighlightColor() {
        return content != null ? content.getHighlightColor() : "";
    }

    /**
     * Highlights stay raw substrings and colors stay raw strings; matching and parsing are left to
     * whoever renders them.
     */
    public static class StyledText implements Serializable {
        @SerializedName("text")
        protected String text;

        @SerializedName("highlights")
        protected String[] highlightText;

        @SerializedName("normal_color")
        protected String normalColor;

        @SerializedName("highlight_color")
        protected String highlightColor;

        public String getText() {
            return text;
        }

        public String[] getHighlightText() {
            return highlightText;
        }

        public String getHighlightColor() {
            return highlightColor;
        }

        public String getNormalColor() {
            return normalColor;
        }

    }
}
