/*
 * Base for tasks, carrying a level, an AdInfo session and a timestamp behind patchable getters and
 * setters. Each accessor checks this class's own $ipChange for its key and otherwise reads or
 * writes the field. Subclasses that override an accessor use their own keys instead.
 */
package com.lorradex.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.meta.VersionInfo;

@VersionInfo(
        value = {0, 1, 497, 39}
)
public class TaskBase {
    // Set by the instant-patch runtime; when present, calls are dispatched to the patch.
    private static transient IpChange $ipChange;
    public long timestamp;
    // Defaults to 0, and session to null, until set; LoadTask and RequestConfig assign session
    // directly in their constructors, bypassing setSession.
    public int level;
    public AdInfo session;

    public int getLevel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205099") ? (Integer)change.ipc$dispatch("205099", new Object[]{this}) : this.level;
    }

    public void setLevel(int level) {
        IpChange change = $ipChange;
        // When patched, the level is boxed into the argument array alongside this, and the field
        // is not written by this method.
        if (AndroidInstantRuntime.support(change, "205102")) {
            change.ipc$dispatch("205102", new Object[]{this, level});
        } else {
            this.level = level;
        }
    }

    public AdInfo getSession() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205089") ? (AdInfo)change.ipc$dispatch("205089", new Object[]{this}) : this.session;
    }

    public void setSession(AdInfo session) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205107")) {
            change.ipc$dispatch("205107", new Object[]{this, session});
        } else {
            this.session = session;
        }
    }

    public long getTimestamp() {
        IpChange change = $ipChange;
        // A patched result must be a non-null Long, since it is cast and then unboxed to long.
        return AndroidInstantRuntime.support(change, "205094") ? (Long)change.ipc$dispatch("205094", new Object[]{this}) : this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205118")) {
            change.ipc$dispatch("205118", new Object[]{this, timestamp});
        } else {
            this.timestamp = timestamp;
        }
    }
}
