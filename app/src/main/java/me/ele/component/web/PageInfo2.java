/*
 * Holds one page's title, subtitle, URL and closable flag, which are fixed at construction, plus a
 * position index that callers can change later. Each accessor first asks the patch runtime whether
 * it should handle the call, then reads or writes its field directly.
 */
package me.ele.component.web;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PageInfo2 {
    private static transient IpChange $ipChange;
    private final String title;
    private final String subtitle;
    private final String url;
    private final boolean closable;
    /**
     * The only mutable field, which is 0 until setIndex is called because the constructor leaves
     * it unset.
     */
    private int index;

    /**
     * The strings are stored as given with no null check, so the getters can return null.
     */
    public PageInfo2(String title, String subtitle, String url, boolean closable) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.closable = closable;
    }

    public String getTitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53169")) {
            return (String) ipChange.ipc$dispatch("53169", new Object[]{this});
        }
        return title;
    }

    public String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53108")) {
            return (String) ipChange.ipc$dispatch("53108", new Object[]{this});
        }
        return url;
    }

    public String getSubtitle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53141")) {
            return (String) ipChange.ipc$dispatch("53141", new Object[]{this});
        }
        return subtitle;
    }

    public boolean isClosable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53178")) {
            return ((Boolean) ipChange.ipc$dispatch("53178", new Object[]{this})).booleanValue();
        }
        return closable;
    }

    /**
     * Returns 0 for a page whose index was never set, which is the same value a page set to index
     * 0 would return.
     */
    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53161")) {
            return ((Integer) ipChange.ipc$dispatch("53161", new Object[]{this})).intValue();
        }
        return index;
    }

    /**
     * Performs no range check, so negative or duplicate indexes are stored as given.
     */
    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53184")) {
            ipChange.ipc$dispatch("53184", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.index = index;
    }
}
