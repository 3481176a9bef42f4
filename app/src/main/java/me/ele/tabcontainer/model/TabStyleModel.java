/*
 * Plain data holder for a tab's style state: a badge, normal and selected color strings, an icon
 * URL, a title, and three flags for hidden, selected and enabled. Each accessor goes through the
 * static $ipChange when AndroidInstantRuntime.support accepts its key; otherwise it reads or
 * writes the field directly. Colors are kept as strings and never parsed here, so any text,
 * including null, is stored as given.
 */
package me.ele.tabcontainer.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabStyleModel {

    // Hot-patch hook; when it supports a method, the call is dispatched through it.
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1624982985);
    }

    private String badge;

    public String getBadge() {
        // The static field is read once so the support check and the dispatch see the same
        // instance.
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54679")) ? (String) ipChange.ipc$dispatch("54679", new Object[]{this}) : badge;
    }

    public void setBadge(String badge) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54722")) {
            ipChange.ipc$dispatch("54722", new Object[]{this, badge});
        } else {
            this.badge = badge;
        }
    }

    /**
     * normalColor and selectedColor are independent; setting one neither derives nor clears the
     * other.
     */
    private String normalColor;

    public String getNormalColor() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54675")) ? (String) ipChange.ipc$dispatch("54675", new Object[]{this}) : normalColor;
    }

    public void setNormalColor(String normalColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54714")) {
            ipChange.ipc$dispatch("54714", new Object[]{this, normalColor});
        } else {
            this.normalColor = normalColor;
        }
    }

    private String selectedColor;

    public String getSelectedColor() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54665")) ? (String) ipChange.ipc$dispatch("54665", new Object[]{this}) : selectedColor;
    }

    public void setSelectedColor(String selectedColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54699")) {
            ipChange.ipc$dispatch("54699", new Object[]{this, selectedColor});
        } else {
            this.selectedColor = selectedColor;
        }
    }

    /**
     * iconUrl is stored as a plain string; no URL check or trimming happens on set.
     */
    private String iconUrl;

    public String getIconUrl() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54671")) ? (String) ipChange.ipc$dispatch("54671", new Object[]{this}) : iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54705")) {
            ipChange.ipc$dispatch("54705", new Object[]{this, iconUrl});
        } else {
            this.iconUrl = iconUrl;
        }
    }

    private String title;

    public String getTitle() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54682")) ? (String) ipChange.ipc$dispatch("54682", new Object[]{this}) : title;
    }

    public void setTitle(String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54732")) {
            ipChange.ipc$dispatch("54732", new Object[]{this, title});
        } else {
            this.title = title;
        }
    }

    /**
     * All three flags default to false, so a new instance reports not hidden, not selected and not
     * enabled until the setters change them.
     */
    private boolean hidden;

    public boolean isHidden() {
        IpChange ipChange = $ipChange;
        // A dispatched result is cast to Boolean and unboxed with booleanValue(), so it must be a
        // non-null Boolean or this getter throws.
        return (AndroidInstantRuntime.support(ipChange, "54688")) ? ((Boolean) ipChange.ipc$dispatch("54688", new Object[]{this})).booleanValue() : hidden;
    }

    public void setHidden(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54711")) {
            // The flag is boxed with Boolean.valueOf because dispatch arguments are passed in an
            // Object array after this.
            ipChange.ipc$dispatch("54711", new Object[]{this, Boolean.valueOf(hidden)});
        } else {
            this.hidden = hidden;
        }
    }

    /**
     * selected is kept per instance only; nothing here clears it on other models when one is set.
     */
    private boolean selected;

    public boolean isSelected() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54693")) ? ((Boolean) ipChange.ipc$dispatch("54693", new Object[]{this})).booleanValue() : selected;
    }

    public void setSelected(boolean selected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54718")) {
            ipChange.ipc$dispatch("54718", new Object[]{this, Boolean.valueOf(selected)});
        } else {
            this.selected = selected;
        }
    }

    /**
     * enabled and hidden are separate fields, so an instance can be hidden and enabled at the same
     * time.
     */
    private boolean enabled;

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "54696")) ? ((Boolean) ipChange.ipc$dispatch("54696", new Object[]{this})).booleanValue() : enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54726")) {
            ipChange.ipc$dispatch("54726", new Object[]{this, Boolean.valueOf(enabled)});
        } else {
            this.enabled = enabled;
        }
    }
}
