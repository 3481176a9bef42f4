/*
 * A Gson-mapped description of a booking popup and its entrance: scheme, button text, icon hash,
 * highlighted title and content, and an optional nested popup action. It is Serializable so that
 * it can be carried in bundles or intents. Integer availability flags are exposed as booleans, and
 * the text getters return "" when the nested HighlightText is absent.
 */
package me.ele.booking.biz.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingPopup implements Serializable {
    @SerializedName("scheme")
    String scheme;

    @SerializedName("is_available")
    int isAvailable;

    @SerializedName("entrance_text")
    String btnText;

    @SerializedName("title")
    HighlightText title;

    @SerializedName("icon")
    String iconHash;

    @SerializedName("content")
    HighlightText content;

    @SerializedName("popup")
    PopupAction popupInfo;

    /**
     * Sets only the scheme and the availability flag; every other field stays null.
     */
    public BookingPopup(String scheme, int isAvailable, int status, int voucherId) {
        this.scheme = scheme;
        this.isAvailable = isAvailable;
    }

    public String getIconHash() {
        return iconHash;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * Only the value 1 counts as available, so 0, any other number, or a field missing from the
     * JSON (default 0) gives false.
     */
    public boolean isAvailable() {
        return isAvailable == 1;
    }

    public String getBtnText() {
        return btnText;
    }

    public HighlightText getTitle() {
        return title;
    }

    public HighlightText getContent() {
        return content;
    }

    /**
     * Null-safe counterparts of getTitle and getContent: they return "" when title or content was
     * not in the JSON, while the raw getters may return null.
     */
    public String getTitleText() {
        return title != null ? title.getContent() : "";
    }

    public String getContentText() {
        return content != null ? content.getContent() : "";
    }

    public String getContentHighlightText() {
        return content != null ? content.getHighLightContent() : "";
    }

    public PopupAction getPopupInfo() {
        return popupInfo;
    }

    /**
     * The nested popup's availability comes from its own is_available key and is independent of
     * the outer entrance flag, using the same equals-1 rule.
     */
    public static class PopupAction implements Serializable {
        @SerializedName("button_text")
        private String actionText;

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("is_available")
        private int available;

        public String getImageHash() {
            return imageHash;
        }

        public String getActionText() {
            return actionText;
        }

        public boolean available() {
            return available == 1;
        }
    }
}
