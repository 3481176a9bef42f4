/*
 * Holds display settings for a module: an enabled flag, title, subtitle, icon, extra and name,
 * each with its own getter and setter. The constructors map their parameters by position, so the
 * names differ from the fields they fill: show_tag sets enabled, tag_text sets title, tag_icon
 * sets subtitle, jumpUrl sets icon and type sets extra. No constructor sets name. getName returns
 * an empty string when name is unset, while the other getters return whatever is stored, which may
 * be null.
 */
package me.ele.newretail.common.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ModuleConfig {
    /**
     * Patch hook checked first by each accessor; when it supports the method's key, its result
     * replaces the field access.
     */
    private static transient IpChange $ipChange;
    private String extra;
    private String icon;
    private boolean enabled;
    private String name;
    private String subtitle;
    private String title;

    /**
     * Only the flag is set; title, subtitle, icon and extra stay null.
     */
    public ModuleConfig(boolean show_tag) {
        this.enabled = show_tag;
    }

    /**
     * The fourth argument is stored as icon, and extra stays null.
     */
    public ModuleConfig(boolean show_tag, String tag_text, String tag_icon, String jumpUrl) {
        this.enabled = show_tag;
        this.title = tag_text;
        this.subtitle = tag_icon;
        this.icon = jumpUrl;
    }

    /**
     * Same mapping as the four-argument constructor, with type stored as extra.
     */
    public ModuleConfig(boolean show_tag, String tag_text, String tag_icon, String jumpUrl, String type) {
        this.enabled = show_tag;
        this.title = tag_text;
        this.subtitle = tag_icon;
        this.icon = jumpUrl;
        this.extra = type;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4619") ? (String) ipChange.ipc$dispatch("4619", new Object[]{this}) : this.title;
    }

    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4585") ? (String) ipChange.ipc$dispatch("4585", new Object[]{this}) : this.subtitle;
    }

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4624") ? ((Boolean) ipChange.ipc$dispatch("4624", new Object[]{this})).booleanValue() : this.enabled;
    }

    public void setEnabled(boolean show_tag) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4643")) {
            ipChange.ipc$dispatch("4643", new Object[]{this, Boolean.valueOf(show_tag)});
            return;
        }
        this.enabled = show_tag;
    }

    public void setExtra(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4665")) {
            ipChange.ipc$dispatch("4665", new Object[]{this, type});
            return;
        }
        this.extra = type;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4593")) {
            return (String) ipChange.ipc$dispatch("4593", new Object[]{this});
        }
        // An unset name comes back as "", so callers cannot tell an unset name from an empty one.
        return this.name == null ? "" : this.name;
    }

    public void setName(String name2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4652")) {
            ipChange.ipc$dispatch("4652", new Object[]{this, name2});
            return;
        }
        this.name = name2;
    }

    public void setTitle(String tag_text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4686")) {
            ipChange.ipc$dispatch("4686", new Object[]{this, tag_text});
            return;
        }
        this.title = tag_text;
    }

    public void setSubtitle(String tag_icon) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4631")) {
            ipChange.ipc$dispatch("4631", new Object[]{this, tag_icon});
            return;
        }
        this.subtitle = tag_icon;
    }

    public String getIcon() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4605") ? (String) ipChange.ipc$dispatch("4605", new Object[]{this}) : this.icon;
    }

    /**
     * Stores the argument as icon, the same field the constructors fill from jumpUrl.
     */
    public void setIcon(String jumpUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4683")) {
            ipChange.ipc$dispatch("4683", new Object[]{this, jumpUrl});
            return;
        }
        this.icon = jumpUrl;
    }

    public String getExtra() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4599") ? (String) ipChange.ipc$dispatch("4599", new Object[]{this}) : this.extra;
    }
}
