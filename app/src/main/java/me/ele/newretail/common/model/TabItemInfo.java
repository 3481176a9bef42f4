/*
 * Mutable model of one tab: selection state, key, URL, icon, badge and title. The three
 * constructors each set a subset of these fields, leaving the rest null or false, and every
 * accessor first offers the call to $ipChange before touching the field. Only getTitle substitutes
 * an empty string for null; getTabKey, getTabUrl, getIcon and getBadge return null when unset.
 */
package me.ele.newretail.common.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabItemInfo {
    /**
     * Static dispatch hook shared by all instances; each method checks it before running its own
     * body.
     */
    private static transient IpChange $ipChange;
    private boolean selected;
    private String tabKey;
    private String tabUrl;
    private String icon;
    private String badge;
    /**
     * Set only through setTitle; no constructor takes a title, so it starts null.
     */
    private String title;

    static {
        ReportUtil.addClassCallTime(937074410);
    }

    /**
     * Leaves badge and title null.
     */
    public TabItemInfo(boolean selected, String tabKey, String tabUrl, String icon) {
        this.selected = selected;
        this.tabKey = tabKey;
        this.tabUrl = tabUrl;
        this.icon = icon;
    }

    /**
     * Same as the four-argument constructor plus badge; title still starts null.
     */
    public TabItemInfo(boolean selected, String tabKey, String tabUrl, String icon, String badge) {
        this.selected = selected;
        this.tabKey = tabKey;
        this.tabUrl = tabUrl;
        this.icon = icon;
        this.badge = badge;
    }

    /**
     * Only the selection flag is set; key, URL, icon, badge and title all start null.
     */
    public TabItemInfo(boolean selected) {
        this.selected = selected;
    }

    public String getTabKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19909")) {
            return (String) change.ipc$dispatch("19909", new Object[]{this});
        }
        return tabKey;
    }

    public String getTabUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19855")) {
            return (String) change.ipc$dispatch("19855", new Object[]{this});
        }
        return tabUrl;
    }

    public boolean isSelected() {
        IpChange change = $ipChange;
        // A dispatched result is cast to Boolean and unboxed, so a null result would throw
        // NullPointerException.
        if (AndroidInstantRuntime.support(change, "19926")) {
            return (Boolean) change.ipc$dispatch("19926", new Object[]{this});
        }
        return selected;
    }

    public void setSelected(boolean selected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19960")) {
            // The flag is boxed into the argument array, and the method returns without assigning
            // the field.
            change.ipc$dispatch("19960", new Object[]{this, selected});
            return;
        }
        this.selected = selected;
    }

    public void setBadge(String badge) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19970")) {
            change.ipc$dispatch("19970", new Object[]{this, badge});
            return;
        }
        this.badge = badge;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19866")) {
            return (String) change.ipc$dispatch("19866", new Object[]{this});
        }
        // Null becomes "", so callers can use the title without a null check; an empty string set
        // earlier is returned as is.
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19964")) {
            change.ipc$dispatch("19964", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setTabKey(String tabKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19985")) {
            change.ipc$dispatch("19985", new Object[]{this, tabKey});
            return;
        }
        this.tabKey = tabKey;
    }

    public void setTabUrl(String tabUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19936")) {
            change.ipc$dispatch("19936", new Object[]{this, tabUrl});
            return;
        }
        this.tabUrl = tabUrl;
    }

    public String getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19899")) {
            return (String) change.ipc$dispatch("19899", new Object[]{this});
        }
        return icon;
    }

    public void setIcon(String icon) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19976")) {
            change.ipc$dispatch("19976", new Object[]{this, icon});
            return;
        }
        this.icon = icon;
    }

    public String getBadge() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19880")) {
            return (String) change.ipc$dispatch("19880", new Object[]{this});
        }
        // No empty-string default here, unlike getTitle: an unset badge reads as null.
        return badge;
    }
}
