/*
 * Holds one entry of store-visit history. The display name and icon can be changed; the store id
 * parameter and new-retail flag are fixed at construction. A scheme URL and a tracking shop id are
 * filled in later through setters. The class implements Serializable, so whole instances can be
 * written with Java serialization. Each getter and setter reads or writes its matching field after
 * the usual dispatch check.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StoreHistoryItem implements Serializable {
    /**
     * Being static, this field is never part of an item's serialized form. When
     * AndroidInstantRuntime.support accepts a method id, that accessor is rerouted to
     * ipc$dispatch.
     */
    private static transient IpChange $ipChange;
    private String icon;
    private String name;
    /**
     * Final and without setters, these two are set only by the constructor, so an item's store
     * identity cannot change after it is created.
     */
    private final boolean isNewRetail;
    private final String storeIdParam;
    /**
     * No constructor argument sets these, so they stay null until setSchemeUrl and setTrackShopId
     * are called.
     */
    private String schemeUrl;
    private String trackShopId;

    public StoreHistoryItem(String name, String icon, String storeIdParam, boolean isNewRetail) {
        this.name = name;
        this.icon = icon;
        this.storeIdParam = storeIdParam;
        this.isNewRetail = isNewRetail;
    }

    public String getStoreIdParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98977")) {
            return (String) change.ipc$dispatch("98977", new Object[]{this});
        }
        return storeIdParam;
    }

    public boolean isNewRetail() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98983")) {
            // ipc$dispatch returns an Object, which is cast to Boolean and auto-unboxed to the
            // primitive return type.
            return (Boolean) change.ipc$dispatch("98983", new Object[]{this});
        }
        return isNewRetail;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98969")) {
            return (String) change.ipc$dispatch("98969", new Object[]{this});
        }
        return this.name;
    }

    public void setName(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98988")) {
            change.ipc$dispatch("98988", new Object[]{this, str});
            return;
        }
        this.name = str;
    }

    public String getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98963")) {
            return (String) change.ipc$dispatch("98963", new Object[]{this});
        }
        return this.icon;
    }

    public void setIcon(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98986")) {
            change.ipc$dispatch("98986", new Object[]{this, str});
            return;
        }
        this.icon = str;
    }


    public String getSchemeUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98972")) {
            return (String) change.ipc$dispatch("98972", new Object[]{this});
        }
        return this.schemeUrl;
    }

    public void setSchemeUrl(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98991")) {
            change.ipc$dispatch("98991", new Object[]{this, str});
            return;
        }
        this.schemeUrl = str;
    }


    public String getTrackShopId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98980")) {
            return (String) change.ipc$dispatch("98980", new Object[]{this});
        }
        return trackShopId;
    }

    public void setTrackShopId(String trackShopId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "98992")) {
            change.ipc$dispatch("98992", new Object[]{this, trackShopId});
            return;
        }
        this.trackShopId = trackShopId;
    }
}
