/*
 * Bundles a channel, a group name, a priority, string tags, a list of NameValue items and a list
 * of KeyValuePair pairs. The constructor sets priority to 1, and every other field starts null.
 * Each accessor first asks AndroidInstantRuntime.support about the static $ipChange object for its
 * id. When the id is accepted, ipc$dispatch handles the call and its result is returned; otherwise
 * the field is read or written directly.
 */
package com.lorradex.feature;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.List;

@VersionInfo(value = {0, 1, 453, 91})
public class RuleGroup {
    private static transient IpChange $ipChange;

    // channel is written through setChannel or by direct assignment, and read only through the
    // public field.
    public String channel;
    public String groupName;
    public List<NameValue> items;
    public List<KeyValuePair> pairs;
    // Defaults to 1 through the constructor rather than Java's 0, so a group created with new
    // RuleGroup() reports 1 until set. setPriority accepts any int, including zero and negative
    // values.
    public int priority;
    public List<String> tags;

    public RuleGroup() {
        this.priority = 1;
    }

    public String getGroupName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190934")) {
            return (String) ipChange.ipc$dispatch("190934", new Object[]{this});
        }
        return this.groupName;
    }

    public void setGroupName(String groupName2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190943")) {
            ipChange.ipc$dispatch("190943", new Object[]{this, groupName2});
        } else {
            this.groupName = groupName2;
        }
    }

    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190885")) {
            // The dispatched value must be an Integer; it is cast and unboxed.
            return ((Integer) ipChange.ipc$dispatch("190885", new Object[]{this})).intValue();
        }
        return this.priority;
    }

    public void setPriority(int priority2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190949")) {
            // The int is boxed with Integer.valueOf for the Object array of dispatch arguments.
            ipChange.ipc$dispatch("190949", new Object[]{this, Integer.valueOf(priority2)});
        } else {
            this.priority = priority2;
        }
    }

    public void setChannel(String channel2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190890")) {
            ipChange.ipc$dispatch("190890", new Object[]{this, channel2});
        } else {
            this.channel = channel2;
        }
    }

    // Returns the stored list itself, not a copy, and null until tags are set.
    public List<String> getTags() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190919")) {
            return (List) ipChange.ipc$dispatch("190919", new Object[]{this});
        }
        return this.tags;
    }

    public void setTags(List<String> tags2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190957")) {
            ipChange.ipc$dispatch("190957", new Object[]{this, tags2});
        } else {
            this.tags = tags2;
        }
    }

    // Like getTags, this hands out the live list, so edits by the caller change this group.
    public List<KeyValuePair> getPairs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190871")) {
            return (List) ipChange.ipc$dispatch("190871", new Object[]{this});
        }
        return this.pairs;
    }

    public void setPairs(List<KeyValuePair> pairs2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190905")) {
            ipChange.ipc$dispatch("190905", new Object[]{this, pairs2});
        } else {
            this.pairs = pairs2;
        }
    }

    public List<NameValue> getItems() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190911")) {
            return (List) ipChange.ipc$dispatch("190911", new Object[]{this});
        }
        return this.items;
    }

    public void setItems(List<NameValue> items2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "190923")) {
            ipChange.ipc$dispatch("190923", new Object[]{this, items2});
        } else {
            this.items = items2;
        }
    }
}
