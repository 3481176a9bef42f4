/*
 * Holds one top-selling section's payload: a label title, a list of TopSellingItem products, a
 * list of avatar strings, a jump link and the haseMore flag. Each accessor reads or writes its
 * field directly, and getters return the stored list reference, so a caller that edits a returned
 * list edits this object. It implements Serializable, and the static $ipChange field is not part
 * of the serialized state. Fields never set stay null, or false for the flag.
 */
package me.ele.newretail.muise.view.custom.topselling.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class TopSellingData implements Serializable {

    private static transient IpChange $ipChange;

    public boolean isHaseMore() {
        // If the runtime supports a replacement for this method id, that replacement's result is
        // returned instead of the field; every accessor here opens with this guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11558")) {
            return ((Boolean) ipChange.ipc$dispatch("11558", new Object[]{this})).booleanValue();
        }
        // Stays false until setHaseMore(true) is called.
        return this.haseMore;
    }

    public void setHaseMore(boolean haseMore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11569")) {
            ipChange.ipc$dispatch("11569", new Object[]{this, Boolean.valueOf(haseMore)});
            return;
        }
        this.haseMore = haseMore;
    }

    public List<String> getAvatars() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11538")) {
            return (List) ipChange.ipc$dispatch("11538", new Object[]{this});
        }
        // Returns the same list object that setAvatars stored, or null if it was never set.
        return this.avatars;
    }

    public String getJumpLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11548")) {
            return (String) ipChange.ipc$dispatch("11548", new Object[]{this});
        }
        return this.jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11583")) {
            ipChange.ipc$dispatch("11583", new Object[]{this, jumpLink});
            return;
        }
        this.jumpLink = jumpLink;
    }

    /**
     * Fields are declared after the accessors; their position does not change behavior.
     */
    private List<String> avatars;
    private String jumpLink;
    private boolean haseMore;

    public void setAvatars(List<String> avatars) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11563")) {
            ipChange.ipc$dispatch("11563", new Object[]{this, avatars});
            return;
        }
        this.avatars = avatars;
    }

    public String getLabelTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11552")) {
            return (String) ipChange.ipc$dispatch("11552", new Object[]{this});
        }
        return this.labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11590")) {
            ipChange.ipc$dispatch("11590", new Object[]{this, labelTitle});
            return;
        }
        this.labelTitle = labelTitle;
    }

    public List<TopSellingItem> getItemModels() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11542")) {
            return (List) ipChange.ipc$dispatch("11542", new Object[]{this});
        }
        // Returns the list as stored, or null if it was never set; TopSellingPriceView.setData
        // reads each entry's price fields.
        return this.itemModels;
    }

    public void setItemModels(List<TopSellingItem> itemModels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11577")) {
            ipChange.ipc$dispatch("11577", new Object[]{this, itemModels});
            return;
        }
        // Keeps the caller's list rather than a copy, so later changes to that list show through
        // here.
        this.itemModels = itemModels;
    }

    private String labelTitle;
    private List<TopSellingItem> itemModels;
}
