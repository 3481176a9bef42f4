/*
 * Holds one flip-card item as plain string fields plus an open map, with a getter and a setter for
 * each field and no validation. SurpriseCardView.setGoodData reads it: the image, description,
 * prices and button caption fill the views, and the two URLs go to the click listener. Every
 * accessor first asks AndroidInstantRuntime.support with its own key, and when that returns true
 * it routes the call through $ipChange.ipc$dispatch instead of touching the field.
 */
package me.ele.message.ui.surprise.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

@Keep
public class FlipCardItemInfo {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Image address that the card loads into its goods image, showing a placeholder while the
     * image loads.
     */
    private String FlipCardItemImage;
    /**
     * The card checks only whether this is empty, to decide whether to show or hide its badge.
     */
    private String FlipCardItemIcon;
    private String FlipCardItemDesc;
    /**
     * Both prices are kept as text and formatted as given, current price first and original price
     * second; nothing parses them as numbers.
     */
    private String FlipCardItemPrice;
    private String FlipCardItemOriginalPrice;
    /**
     * Passed to the listener when the card body is clicked; the button URL below is passed when
     * the button image is clicked.
     */
    private String FlipCardItemUrl;
    /**
     * When this is empty or null, the card clears its button caption.
     */
    private String FlipCardItemButtonDesc;
    private String FlipCardItemButtonUrl;
    /**
     * Free-form extra values with no fixed keys.
     */
    private Map<String, Object> FlipCardItemExtraInfo;

    public String getFlipCardItemImage() {
        IpChange change = $ipChange;
        // When the dispatch branch is taken, its result is cast to String, so a replacement that
        // returns another type throws ClassCastException here.
        return AndroidInstantRuntime.support(change, "38123") ? (String) change.ipc$dispatch("38123", new Object[]{this}) : FlipCardItemImage;
    }

    public void setFlipCardItemImage(String FlipCardItemImage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38163")) {
            change.ipc$dispatch("38163", new Object[]{this, FlipCardItemImage});
            return;
        }
        this.FlipCardItemImage = FlipCardItemImage;
    }

    public String getFlipCardItemIcon() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38117") ? (String) change.ipc$dispatch("38117", new Object[]{this}) : FlipCardItemIcon;
    }

    public void setFlipCardItemIcon(String FlipCardItemIcon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38161")) {
            change.ipc$dispatch("38161", new Object[]{this, FlipCardItemIcon});
            return;
        }
        this.FlipCardItemIcon = FlipCardItemIcon;
    }

    public String getFlipCardItemDesc() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38108") ? (String) change.ipc$dispatch("38108", new Object[]{this}) : FlipCardItemDesc;
    }

    public void setFlipCardItemDesc(String FlipCardItemDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38150")) {
            change.ipc$dispatch("38150", new Object[]{this, FlipCardItemDesc});
            return;
        }
        this.FlipCardItemDesc = FlipCardItemDesc;
    }

    public String getFlipCardItemPrice() {
        IpChange change = $ipChange;
        // Returns the price string exactly as it was set, including null or empty.
        return AndroidInstantRuntime.support(change, "38130") ? (String) change.ipc$dispatch("38130", new Object[]{this}) : FlipCardItemPrice;
    }

    public void setFlipCardItemPrice(String FlipCardItemPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38173")) {
            change.ipc$dispatch("38173", new Object[]{this, FlipCardItemPrice});
            return;
        }
        this.FlipCardItemPrice = FlipCardItemPrice;
    }

    public String getFlipCardItemOriginalPrice() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38125") ? (String) change.ipc$dispatch("38125", new Object[]{this}) : FlipCardItemOriginalPrice;
    }

    public void setFlipCardItemOriginalPrice(String FlipCardItemOriginalPrice) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38167")) {
            change.ipc$dispatch("38167", new Object[]{this, FlipCardItemOriginalPrice});
            return;
        }
        this.FlipCardItemOriginalPrice = FlipCardItemOriginalPrice;
    }

    public String getFlipCardItemUrl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38137") ? (String) change.ipc$dispatch("38137", new Object[]{this}) : FlipCardItemUrl;
    }

    public void setFlipCardItemUrl(String FlipCardItemUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38175")) {
            change.ipc$dispatch("38175", new Object[]{this, FlipCardItemUrl});
            return;
        }
        // Stored as given; the card forwards it unchanged, null included, on a click.
        this.FlipCardItemUrl = FlipCardItemUrl;
    }

    public String getFlipCardItemButtonDesc() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38096") ? (String) change.ipc$dispatch("38096", new Object[]{this}) : FlipCardItemButtonDesc;
    }

    public void setFlipCardItemButtonDesc(String FlipCardItemButtonDesc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38140")) {
            change.ipc$dispatch("38140", new Object[]{this, FlipCardItemButtonDesc});
            return;
        }
        this.FlipCardItemButtonDesc = FlipCardItemButtonDesc;
    }

    public String getFlipCardItemButtonUrl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "38105") ? (String) change.ipc$dispatch("38105", new Object[]{this}) : FlipCardItemButtonUrl;
    }

    public void setFlipCardItemButtonUrl(String FlipCardItemButtonUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38144")) {
            change.ipc$dispatch("38144", new Object[]{this, FlipCardItemButtonUrl});
            return;
        }
        this.FlipCardItemButtonUrl = FlipCardItemButtonUrl;
    }

    public Map<String, Object> getFlipCardItemExtraInfo() {
        IpChange change = $ipChange;
        // (Map) is a raw cast, so the dispatched result is returned as Map<String, Object> without
        // any check of its entries; the normal branch returns the stored map itself, not a copy.
        return AndroidInstantRuntime.support(change, "38114") ? (Map) change.ipc$dispatch("38114", new Object[]{this}) : this.FlipCardItemExtraInfo;
    }

    public void setFlipCardItemExtraInfo(Map<String, Object> FlipCardItemExtraInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "38153")) {
            change.ipc$dispatch("38153", new Object[]{this, FlipCardItemExtraInfo});
        } else {
            // Keeps the caller's map reference, so later changes the caller makes to that map show
            // through the getter.
            this.FlipCardItemExtraInfo = FlipCardItemExtraInfo;
        }
    }
}
