/*
 * Holds one entrance button as Gson reads it from JSON: an icon hash, a scheme, an availability
 * flag, button text, a highlighted title and content, and an optional popup described by the
 * nested PopupInfo. Every getter first asks AndroidInstantRuntime whether the shared static
 * IpChange handler supports that getter's key, and if so returns the handler's result instead of
 * the field. The text getters turn a missing title or content into an empty string, so callers can
 * bind them to views without null checks.
 */
package me.ele.booking.biz.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EntranceButton implements Serializable {

    /**
     * Static, so neither Java serialization nor Gson writes or reads it; it stays null unless a
     * handler is assigned at runtime, and then every getter below is routed through it.
     */
    private static transient IpChange $ipChange;

    @SerializedName("icon")
    String iconHash; // image_hash

    @SerializedName("scheme")
    String scheme;

    /**
     * Missing from the JSON, this stays 0 and the button counts as not clickable.
     */
    @SerializedName("is_available")
    int isAvailable; // 1-可点击;其他-表示不可点击

    @SerializedName("entrance_text")
    String btnText;

    @SerializedName("title")
    HighlightText title;

    @SerializedName("content")
    HighlightText content;

    @SerializedName("popup")
    PopupInfo popupInfo;

    /**
     * Sets only the scheme and availability; icon, text, title, content and popup stay null, so
     * getTitleText and getContentText return "" for a button built this way.
     */
    public EntranceButton(String scheme, int isAvailable, int borderStyle, int titleStyle) {
        this.scheme = scheme;
        this.isAvailable = isAvailable;
    }

    public String getIconHash() {
        IpChange change = $ipChange;
        // When the runtime reports support for this key, the call goes to ipc$dispatch with this
        // instance as the only argument, and its result is cast to the return type; otherwise the
        // field is returned directly.
        if (AndroidInstantRuntime.support(change, "13046")) {
            return (String) change.ipc$dispatch("13046", new Object[]{this});
        }
        return iconHash;
    }

    public String getScheme() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13055")) {
            return (String) change.ipc$dispatch("13055", new Object[]{this});
        }
        return scheme;
    }

    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13070")) {
            return (Boolean) change.ipc$dispatch("13070", new Object[]{this});
        }
        // Only the exact value 1 gives true; for example 0, 2 or -1 all give false.
        return isAvailable == 1;
    }

    public String getBtnText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13014")) {
            return (String) change.ipc$dispatch("13014", new Object[]{this});
        }
        return btnText;
    }

    public HighlightText getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13059")) {
            return (HighlightText) change.ipc$dispatch("13059", new Object[]{this});
        }
        return title;
    }

    public HighlightText getContent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13023")) {
            return (HighlightText) change.ipc$dispatch("13023", new Object[]{this});
        }
        return content;
    }

    public String getTitleText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13064")) {
            return (String) change.ipc$dispatch("13064", new Object[]{this});
        }
        // Null-safe: an absent "title" object yields "" rather than null; what a present title
        // yields depends on HighlightText.getContent.
        return title != null ? title.getContent() : "";
    }

    public String getContentText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13040")) {
            return (String) change.ipc$dispatch("13040", new Object[]{this});
        }
        return content != null ? content.getContent() : "";
    }

    public String getContentHighlightText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13029")) {
            return (String) change.ipc$dispatch("13029", new Object[]{this});
        }
        // Reads the highlighted part of the same content object that getContentText uses, with the
        // same empty-string fallback when content is absent.
        return content != null ? content.getHighLightContent() : "";
    }

    public PopupInfo getPopupInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13051")) {
            return (PopupInfo) change.ipc$dispatch("13051", new Object[]{this});
        }
        return popupInfo;
    }

    /**
     * Popup details carried under the "popup" key, with its own static handler and the same
     * dispatch pattern as the outer class.
     */
    public static class PopupInfo implements Serializable {

        private static transient IpChange $ipChange;

        @SerializedName("image_hash")
        private String imageHash;

        @SerializedName("button_text")
        private String actionText;

        @SerializedName("is_available")
        private int available;

        public String getImageHash() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13104")) {
                return (String) change.ipc$dispatch("13104", new Object[]{this});
            }
            return imageHash;
        }

        public String getActionText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13089")) {
                return (String) change.ipc$dispatch("13089", new Object[]{this});
            }
            return actionText;
        }

        public boolean available() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13084")) {
                return (Boolean) change.ipc$dispatch("13084", new Object[]{this});
            }
            // Same rule as the outer flag: only 1 means available, and a missing "is_available"
            // key leaves 0, which gives false.
            return available == 1;
        }
    }
}
