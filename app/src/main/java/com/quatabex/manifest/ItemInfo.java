/*
 * Mutable record of one item, with seven public fields (six strings and a boxed timestamp), each
 * with a getter and a setter. Every setter returns this, so calls can be chained; for example, new
 * ItemInfo().setKey(k).setTitle(t).getTitle() yields t. Each accessor first checks the patch hook
 * and hands the call over when the hook supports that method's id. Because the fields are public,
 * code can also read or write them directly, which bypasses both the accessors and the hook.
 */
package com.quatabex.manifest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

/**
 * Desc:
 * item info
 */

@VersionInfo(value = {0, 1, 812, 57})
public class ItemInfo {
    // Patch hook of the instant-run runtime, looked up by name
    private static transient IpChange $ipChange;

    // Stored and returned unchanged; no accessor validates or trims any field.
    public String key;

    public String value;

    public String title;

    public String body;

    public String tag;

    // Boxed, so it stays null until set; unboxing an unset value to long throws
    // NullPointerException.
    public Long timestamp;

    public String url;

    public String getTitle() {
        // When the hook supports this id, its return value, cast to String, replaces the field
        // value.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205628")) {
            return (String) change.ipc$dispatch("205628", new Object[]{this});
        }
        return title;
    }

    // Stores the value as given, null included, and returns the same instance.
    public ItemInfo setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205635")) {
            return (ItemInfo) change.ipc$dispatch("205635", new Object[]{this, title});
        }
        this.title = title;
        return this;
    }

    public String getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205587")) {
            return (String) change.ipc$dispatch("205587", new Object[]{this});
        }
        return body;
    }

    public ItemInfo setBody(String body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205592")) {
            return (ItemInfo) change.ipc$dispatch("205592", new Object[]{this, body});
        }
        this.body = body;
        return this;
    }

    public String getValue() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205618")) {
            return (String) change.ipc$dispatch("205618", new Object[]{this});
        }
        return value;
    }

    public ItemInfo setValue(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205625")) {
            return (ItemInfo) change.ipc$dispatch("205625", new Object[]{this, value});
        }
        this.value = value;
        return this;
    }

    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205563")) {
            return (String) change.ipc$dispatch("205563", new Object[]{this});
        }
        return key;
    }

    public ItemInfo setKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205573")) {
            return (ItemInfo) change.ipc$dispatch("205573", new Object[]{this, key});
        }
        this.key = key;
        return this;
    }

    public String getTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205607")) {
            return (String) change.ipc$dispatch("205607", new Object[]{this});
        }
        return tag;
    }

    public ItemInfo setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205613")) {
            return (ItemInfo) change.ipc$dispatch("205613", new Object[]{this, tag});
        }
        this.tag = tag;
        return this;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205577")) {
            return (String) change.ipc$dispatch("205577", new Object[]{this});
        }
        return url;
    }

    public ItemInfo setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205583")) {
            return (ItemInfo) change.ipc$dispatch("205583", new Object[]{this, url});
        }
        this.url = url;
        return this;
    }

    // May return null until setTimestamp has been called with a value.
    public Long getTimestamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205601")) {
            return (Long) change.ipc$dispatch("205601", new Object[]{this});
        }
        return timestamp;
    }

    // Accepts null, which clears the timestamp.
    public ItemInfo setTimestamp(Long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205639")) {
            return (ItemInfo) change.ipc$dispatch("205639", new Object[]{this, timestamp});
        }
        this.timestamp = timestamp;
        return this;
    }
}
