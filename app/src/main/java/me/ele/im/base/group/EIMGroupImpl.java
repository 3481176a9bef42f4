/*
 * Holds a group's id and an optional user id as plain fields and answers the group interface's
 * getters. Each method first offers the call by string id to the static $ipChange handler and
 * returns its cast result. Otherwise getId and getEimUserId return the stored fields. The
 * remaining getters return fixed defaults: null for names, ext lookups and the member list, and 0
 * for count, type and times.
 */
package me.ele.im.base.group;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.im.base.entity.EIMGroupMember;

public class EIMGroupImpl implements EIMGroup {
    private static transient IpChange $ipChange;
    /**
     * Package-private, so classes in this package can read or assign it directly, bypassing the
     * null-to-empty mapping in getId.
     */
    String groupId;
    /**
     * Stays null until setEimUserId runs, because the constructor does not set it.
     */
    private String eimUserId;

    public EIMGroupImpl(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getEimUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22202")) {
            return (String) change.ipc$dispatch("22202", new Object[]{this});
        }
        return this.eimUserId;
    }

    public void setEimUserId(String eimUserId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22240")) {
            change.ipc$dispatch("22240", new Object[]{this, eimUserId});
            // Returning here keeps the local assignment from also running after the handler has
            // already taken the call.
            return;
        }
        this.eimUserId = eimUserId;
    }

    @Override
    public String getId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22205")) {
            return (String) change.ipc$dispatch("22205", new Object[]{this});
        }
        // Null maps to the empty string, so new EIMGroupImpl(null).getId() yields "" rather than
        // null.
        return this.groupId == null ? "" : this.groupId;
    }

    @Override
    public long getCreateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22201")) {
            // The handler's result is cast to Long and auto-unboxed, so a null result throws
            // NullPointerException here.
            return (Long) change.ipc$dispatch("22201", new Object[]{this});
        }
        return 0;
    }

    @Override
    public String getLocalExt(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22207")) {
            return (String) change.ipc$dispatch("22207", new Object[]{this, key, defaultValue});
        }
        // Yields null, not defaultValue, when no handler answers, so callers wanting the default
        // must substitute it themselves.
        return null;
    }

    @Override
    public List<EIMGroupMember> getMemberList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22213")) {
            return (List) change.ipc$dispatch("22213", new Object[]{this});
        }
        return null;
    }

    @Override
    public int getMemeberCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22216")) {
            // Same unboxing rule as getCreateTime, here through Integer: the handler must return a
            // non-null Integer.
            return (Integer) change.ipc$dispatch("22216", new Object[]{this});
        }
        return 0;
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22219")) {
            return (String) change.ipc$dispatch("22219", new Object[]{this});
        }
        return null;
    }

    @Override
    public String getRemoteExt(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22222")) {
            return (String) change.ipc$dispatch("22222", new Object[]{this, key, defaultValue});
        }
        // Like getLocalExt, this ignores defaultValue on the local path and returns null.
        return null;
    }

    @Override
    public String getRemotePrivateExt(String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22225")) {
            return (String) change.ipc$dispatch("22225", new Object[]{this, key, defaultValue});
        }
        return null;
    }

    @Override
    public int getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22231")) {
            return (Integer) change.ipc$dispatch("22231", new Object[]{this});
        }
        // 0 is returned locally whatever the group is, so callers cannot tell an unknown type from
        // a real type 0.
        return 0;
    }

    @Override
    public long getUpdateTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22237")) {
            return (Long) change.ipc$dispatch("22237", new Object[]{this});
        }
        return 0;
    }
}
