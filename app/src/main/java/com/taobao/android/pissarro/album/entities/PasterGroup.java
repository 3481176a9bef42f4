/*
 * Serializable group of Paster items with a name and two icon strings, giving a two-level
 * structure in which the list holds the individual entries. Each accessor first offers the call to
 * $ipChange through AndroidInstantRuntime.support. If that is accepted it returns the dispatched
 * result; otherwise it reads or writes the field directly. getList returns the stored list itself,
 * so callers that change it change the group.
 */
package com.taobao.android.pissarro.album.entities;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.List;

public class PasterGroup implements Serializable {

    /**
     * Static and transient, so it is not written when a group is serialized.
     */
    private static transient IpChange $ipChange;
    private String icon_bar;
    private String name;
    private String icon;
    /**
     * Null until setList runs. The nested Pasters are serialized with the group as long as the
     * list implementation itself is serializable.
     */
    private List<Paster> list;

    public String getIcon_bar() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114331"))return (String) change.ipc$dispatch("114331",new Object[]{this});
        return icon_bar;
    }

    public void setIcon_bar(String icon_bar) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114368")){change.ipc$dispatch("114368",new Object[]{this,icon_bar});return;}
        this.icon_bar = icon_bar;
    }

    public String getName() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114345"))return (String) change.ipc$dispatch("114345",new Object[]{this});
        return name;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114391")){change.ipc$dispatch("114391",new Object[]{this,name});return;}
        this.name = name;
    }

    public String getIcon() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114320"))return (String) change.ipc$dispatch("114320",new Object[]{this});
        return icon;
    }

    public void setIcon(String icon) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114357")){change.ipc$dispatch("114357",new Object[]{this,icon});return;}
        this.icon = icon;
    }

    public List<Paster> getList() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114338"))return (List<Paster>) change.ipc$dispatch("114338",new Object[]{this});
        return list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes made through that
     * reference show up here.
     */
    public void setList(List<Paster> list) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "114380")){change.ipc$dispatch("114380",new Object[]{this,list});return;}
        this.list = list;
    }
}
