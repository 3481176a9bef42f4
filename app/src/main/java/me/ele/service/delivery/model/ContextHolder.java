/*
 * Bundles a PoiSearchResult with an Android Context, an optional name and a code. The first
 * constructor leaves the name null. The code is the only field that can change after construction
 * and stays null until setCode is called. Each accessor first offers the call to the static
 * $ipChange dispatch target and reads or writes the field only when that target does not accept
 * it.
 */
package me.ele.service.delivery.model;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.service.address2.PoiSearchResult;

public class ContextHolder {
    private static transient IpChange $ipChange;
    /**
     * Null until setCode runs; no constructor sets it.
     */
    private String code;
    private PoiSearchResult info;
    private Context context;
    /**
     * Null when the two-argument constructor is used.
     */
    private String name;

    /**
     * Leaves the name and code null.
     */
    public ContextHolder(PoiSearchResult info, Context context) {
        this.info = info;
        this.context = context;
    }

    public ContextHolder(PoiSearchResult info, String name, Context context) {
        this.info = info;
        this.name = name;
        this.context = context;
    }

    public PoiSearchResult getInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91464")) {
            return (PoiSearchResult) change.ipc$dispatch("91464", new Object[]{this});
        } else {
            return info;
        }
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91442")) {
            return (String) change.ipc$dispatch("91442", new Object[]{this});
        } else {
            return name;
        }
    }

    public String getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91471")) {
            return (String) change.ipc$dispatch("91471", new Object[]{this});
        } else {
            return code;
        }
    }

    /**
     * Writes only when the call is not dispatched, so a dispatch target that accepts this id also
     * takes over the assignment.
     */
    public void setCode(String code) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91481")) {
            change.ipc$dispatch("91481", new Object[]{this, code});
        } else {
            this.code = code;
        }
    }

    /**
     * Returns the Context passed in by reference, so the holder keeps it for as long as the holder
     * itself is referenced.
     */
    public Context getContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "91454")) {
            return (Context) change.ipc$dispatch("91454", new Object[]{this});
        } else {
            return context;
        }
    }
}
