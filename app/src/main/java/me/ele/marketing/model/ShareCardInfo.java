/*
 * Carries the image, text, button styling, link and order reference for a share card as a
 * Serializable bean, with one getter and one setter per field. Every accessor first copies the
 * static $ipChange into a local and asks AndroidInstantRuntime whether it supports that accessor's
 * string key. When it does, the call goes to ipc$dispatch with the receiver, plus the new value
 * for setters. Otherwise the accessor touches its field directly, with no validation, so null and
 * empty strings pass straight through.
 */
package me.ele.marketing.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ShareCardInfo implements Serializable {
    /**
     * Static, so one instance is shared by every ShareCardInfo and never written out when an
     * instance is serialized.
     */
    private static transient IpChange $ipChange;

    private String imageUrl;
    private String title;
    private String description;
    private String buttonBackgroundColor;
    private String buttonText;
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed link.
     */
    private String schemeLink;
    private String orderId;

    public String getImageUrl() {
        IpChange change = $ipChange;
        // The key is distinct among this class's accessors, so a redirect can target this getter
        // alone. The dispatched result is cast to String, so a non-String result throws
        // ClassCastException here.
        if (AndroidInstantRuntime.support(change, "18730")) {
            return (String) change.ipc$dispatch("18730", new Object[]{this});
        }
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18791")) {
            // The early return skips the field write, so on this path imageUrl changes only if the
            // dispatched code changes it.
            change.ipc$dispatch("18791", new Object[]{this, imageUrl});
            return;
        }
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18738")) {
            return (String) change.ipc$dispatch("18738", new Object[]{this});
        }
        return title;
    }

    public void setTitle(final String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18811")) {
            change.ipc$dispatch("18811", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getDescription() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18722")) {
            return (String) change.ipc$dispatch("18722", new Object[]{this});
        }
        return description;
    }

    public void setDescription(final String description) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18784")) {
            change.ipc$dispatch("18784", new Object[]{this, description});
            return;
        }
        this.description = description;
    }

    public String getButtonBackgroundColor() {
        IpChange change = $ipChange;
        // Reading the local rather than $ipChange again means the support check and the dispatch
        // use the same object, even if the static field is reassigned in between.
        if (AndroidInstantRuntime.support(change, "18713")) {
            return (String) change.ipc$dispatch("18713", new Object[]{this});
        }
        return buttonBackgroundColor;
    }

    public void setButtonBackgroundColor(final String buttonBackgroundColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18763")) {
            change.ipc$dispatch("18763", new Object[]{this, buttonBackgroundColor});
            return;
        }
        this.buttonBackgroundColor = buttonBackgroundColor;
    }

    public String getButtonText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18719")) {
            return (String) change.ipc$dispatch("18719", new Object[]{this});
        }
        return buttonText;
    }

    public void setButtonText(final String buttonText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18772")) {
            change.ipc$dispatch("18772", new Object[]{this, buttonText});
            return;
        }
        this.buttonText = buttonText;
    }

    public String getSchemeLink() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18735")) {
            return (String) change.ipc$dispatch("18735", new Object[]{this});
        }
        return schemeLink;
    }

    public void setSchemeLink(final String schemeLink) {
        IpChange change = $ipChange;
        // As with the other setters, the dispatched path returns before schemeLink is assigned.
        if (AndroidInstantRuntime.support(change, "18800")) {
            change.ipc$dispatch("18800", new Object[]{this, schemeLink});
            return;
        }
        this.schemeLink = schemeLink;
    }

    public String getOrderId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18732")) {
            return (String) change.ipc$dispatch("18732", new Object[]{this});
        }
        return orderId;
    }

    public void setOrderId(final String orderId) {
        IpChange change = $ipChange;
        // Keys for getters and setters differ, so here 18798 applies only to writes of orderId,
        // while reads use 18732.
        if (AndroidInstantRuntime.support(change, "18798")) {
            change.ipc$dispatch("18798", new Object[]{this, orderId});
            return;
        }
        this.orderId = orderId;
    }

}
