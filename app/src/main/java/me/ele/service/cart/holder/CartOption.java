/*
 * Holds one cart option: a name and a type fixed at construction, plus a count, a priority and a
 * map of extra values that can be changed afterwards. The three TYPE_ constants give the type
 * values 0, 1 and 2, but the constructor stores any int it is passed without checking it. Each
 * accessor first offers its call to the static $ipChange hook through AndroidInstantRuntime and
 * runs its own body only when the hook does not support that key. Count and priority are plain
 * ints with no range checks, so negative values are kept as given.
 */
package me.ele.service.cart.holder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class CartOption {
    private static transient IpChange $ipChange;
    /**
     * TYPE_NONE 0, TYPE_SINGLE 1 and TYPE_MULTI 2 are the named values a caller can pass as the
     * constructor's type.
     */
    public static final int TYPE_MULTI = 2;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SINGLE = 1;
    /**
     * count and priority start at 0, and extras stays null until setExtras is called.
     */
    private int count;
    private HashMap<String, Object> extras;
    private String name;
    private int priority;
    private int type;

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122351")) {
            return (String) ipChange.ipc$dispatch("122351", new Object[]{this});
        }
        return this.name;
    }

    public int getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122343")) {
            return ((Integer) ipChange.ipc$dispatch("122343", new Object[]{this})).intValue();
        }
        return this.type;
    }

    /**
     * name and type have no setters, so they stay as given here for the object's lifetime.
     */
    public CartOption(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122333")) {
            return ((Integer) ipChange.ipc$dispatch("122333", new Object[]{this})).intValue();
        }
        return this.count;
    }

    public void setCount(int count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122386")) {
            ipChange.ipc$dispatch("122386", new Object[]{this, Integer.valueOf(count)});
            return;
        }
        this.count = count;
    }

    /**
     * Returns the stored map itself, so entries put through it are seen by this option; null if
     * setExtras never ran.
     */
    public HashMap<String, Object> getExtras() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122320")) {
            return (HashMap) ipChange.ipc$dispatch("122320", new Object[]{this});
        }
        return this.extras;
    }

    /**
     * Keeps the caller's map reference rather than a copy, so later changes the caller makes to
     * that map show up here.
     */
    public void setExtras(HashMap<String, Object> extras) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122375")) {
            ipChange.ipc$dispatch("122375", new Object[]{this, extras});
            return;
        }
        this.extras = extras;
    }

    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122309")) {
            return ((Integer) ipChange.ipc$dispatch("122309", new Object[]{this})).intValue();
        }
        return this.priority;
    }

    public void setPriority(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "122361")) {
            ipChange.ipc$dispatch("122361", new Object[]{this, Integer.valueOf(priority)});
            return;
        }
        this.priority = priority;
    }
}
