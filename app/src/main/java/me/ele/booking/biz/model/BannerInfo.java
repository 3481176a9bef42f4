/*
 * Holds a banner that Gson parses from JSON: an icon hash, title and content text, a scheme, an
 * availability flag, button text and an optional popup. The text getters flatten the HighlightText
 * parts into plain strings and turn a missing part into an empty string. The flag getters treat
 * only the value 1 as true. PopupInfo is nested for the popup object and follows the same flag
 * rule.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    /**
     * Static and transient, so neither Gson nor Java serialization touches it. Every getter checks
     * it first and forwards the call when the runtime reports support for that getter's key.
     */
    private static transient IpChange $ipChange;

    /**
     * Gson fills each field from the JSON key in its annotation, for example icon into iconHash,
     * so renaming a field does not change parsing.
     */
    @SerializedName("icon")
    String iconHash;
    @SerializedName("title")
    HighlightText title;

    @SerializedName("content")
    HighlightText content;
    @SerializedName("scheme")
    String scheme;
    /**
     * Kept as the raw integer; isAvailable() turns it into a boolean.
     */
    @SerializedName("is_available")
    int isAvailable;
    @SerializedName("entrance_text")
    //在跳转页面的按钮上的文字
    String btnText;
    /**
     * Null when the JSON has no popup object, so callers of getPopupInfo must check for null.
     */
    @SerializedName("popup")
    PopupInfo popupInfo;

    /**
     * Builds a banner in code with only the scheme and availability flag set. Title, content,
     * icon, button text and popup stay null, so getTitleText, getContentText and
     * getContentHighlightText return empty strings.
     */
    public BannerInfo(String scheme, int isAvailable, int saveRate, int orderCount) {
        this.scheme = scheme;
        this.isAvailable = isAvailable;
    }

    public String getIconHash() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31357")) {
            return (String) change.ipc$dispatch("31357", new Object[]{this});
        }
        return iconHash;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31360")) {
            return (String) change.ipc$dispatch("31360", new Object[]{this});
        }
        return scheme;
    }

    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31364")) {
            return (Boolean) change.ipc$dispatch("31364", new Object[]{this});
        }
        // Only exactly 1 counts: 1 gives true, while 0, 2 or -1 give false.
        return isAvailable == 1;
    }

    public String getBtnText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31348")) {
            return (String) change.ipc$dispatch("31348", new Object[]{this});
        }
        return btnText;
    }

    public HighlightText getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31361")) {
            return (HighlightText) change.ipc$dispatch("31361", new Object[]{this});
        }
        return title;
    }

    public HighlightText getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31351")) {
            return (HighlightText) change.ipc$dispatch("31351", new Object[]{this});
        }
        return content;
    }

    public String getTitleText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31362")) {
            return (String) change.ipc$dispatch("31362", new Object[]{this});
        }
        // A null title yields an empty string, but a title whose text key was absent still yields
        // null from getContent.
        return title != null ? title.getContent() : "";
    }

    public String getContentText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31355")) {
            return (String) change.ipc$dispatch("31355", new Object[]{this});
        }
        if (content != null) {
            return content.getContent();
        }
        return "";
    }

    public String getContentHighlightText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31353")) {
            return (String) change.ipc$dispatch("31353", new Object[]{this});
        }
        // Returns the highlighted part of content, not its full text, or an empty string when
        // content is null.
        return content != null ? content.getHighLightContent() : "";
    }

    public PopupInfo getPopupInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31359")) {
            return (PopupInfo) change.ipc$dispatch("31359", new Object[]{this});
        }
        return popupInfo;
    }

    /**
     * Popup section of the banner, read from the popup JSON object. Like the outer class, it
     * stores availability as an int.
     */
    public static class PopupInfo implements Serializable {

        private static transient IpChange $ipChange;

        @SerializedName("is_available")
        private int available;

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("button_text")
        private String actionText;

        public String getImageHash() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31385")) {
                return (String) change.ipc$dispatch("31385", new Object[]{this});
            }
            return imageHash;
        }

        public String getActionText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31384")) {
                return (String) change.ipc$dispatch("31384", new Object[]{this});
            }
            return actionText;
        }

        public boolean available() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "31383")) {
                return (Boolean) change.ipc$dispatch("31383", new Object[]{this});
            }
            // Same rule as the banner flag: only 1 means available.
            return available == 1;
        }
    }

}
