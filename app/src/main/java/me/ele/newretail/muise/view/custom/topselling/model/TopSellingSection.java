/*
 * Holds the data for one top-selling section: a title label, a jump link, avatar strings, the list
 * of item models and a flag for whether more items exist. Every getter and setter first asks
 * AndroidInstantRuntime whether the static $ipChange handler supports that method's string key. If
 * it does, the call is dispatched there with the instance and any argument. Otherwise the field is
 * read or written directly.
 */
package me.ele.newretail.muise.view.custom.topselling.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the section be serialized along with its lists, provided the list
 * implementations and TopSellingItem are serializable too.
 */
public class TopSellingSection implements Serializable {
    private List<String> avatars;

    private String jumpLink;

    private String labelTitle;

    private List<TopSellingItem> itemModels;

    /**
     * Left false until setHaseMore is called, since Java gives boolean fields that default.
     */
    private boolean haseMore;

    public boolean isHaseMore() {
        // When dispatched, the handler's Object result is cast and unboxed, so a null or
        // non-Boolean return would throw at this line.
        if (AndroidInstantRuntime.support($ipChange, "6150")) {
            return ((Boolean) $ipChange.ipc$dispatch("6150", new Object[]{this})).booleanValue();
        } else {
            return haseMore;
        }
    }

    public void setHaseMore(boolean haseMore) {
        if (AndroidInstantRuntime.support($ipChange, "6161")) {
            $ipChange.ipc$dispatch("6161", new Object[]{this, Boolean.valueOf(haseMore)});
        } else {
            this.haseMore = haseMore;
        }
    }

    public List<String> getAvatars() {
        if (AndroidInstantRuntime.support($ipChange, "6121")) {
            return (List) $ipChange.ipc$dispatch("6121", new Object[]{this});
        } else {
            return avatars;
        }
    }

    /**
     * Shared by all instances, and as a static field it is not part of any serialized section.
     */
    private static transient IpChange $ipChange;

    public String getJumpLink() {
        if (AndroidInstantRuntime.support($ipChange, "6139")) {
            return (String) $ipChange.ipc$dispatch("6139", new Object[]{this});
        } else {
            return jumpLink;
        }
    }

    public void setJumpLink(String jumpLink) {
        if (AndroidInstantRuntime.support($ipChange, "6177")) {
            $ipChange.ipc$dispatch("6177", new Object[]{this, jumpLink});
        } else {
            this.jumpLink = jumpLink;
        }
    }

    public void setAvatars(List<String> avatars) {
        if (AndroidInstantRuntime.support($ipChange, "6155")) {
            $ipChange.ipc$dispatch("6155", new Object[]{this, avatars});
        } else {
            this.avatars = avatars;
        }
    }

    public String getLabelTitle() {
        if (AndroidInstantRuntime.support($ipChange, "6145")) {
            return (String) $ipChange.ipc$dispatch("6145", new Object[]{this});
        } else {
            return labelTitle;
        }
    }

    public void setLabelTitle(String labelTitle) {
        if (AndroidInstantRuntime.support($ipChange, "6182")) {
            $ipChange.ipc$dispatch("6182", new Object[]{this, labelTitle});
        } else {
            this.labelTitle = labelTitle;
        }
    }

    /**
     * Returns the stored list itself, or null if it was never set, so changes made by a caller
     * show up in this section.
     */
    public List<TopSellingItem> getItemModels() {
        if (AndroidInstantRuntime.support($ipChange, "6130")) {
            return (List) $ipChange.ipc$dispatch("6130", new Object[]{this});
        } else {
            return itemModels;
        }
    }

    /**
     * Keeps the caller's list reference as is, so later edits to that list also change this
     * section.
     */
    public void setItemModels(List<TopSellingItem> itemModels) {
        if (AndroidInstantRuntime.support($ipChange, "6169")) {
            $ipChange.ipc$dispatch("6169", new Object[]{this, itemModels});
        } else {
            this.itemModels = itemModels;
        }
    }
}
