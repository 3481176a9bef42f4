/*
 * Bundles what one load needs (a context, a name, a source MediaEntry, a RequestConfig and an
 * AdRequest sink) into a TaskBase, and takes the session and the ready flag from the source when
 * it is built. Each getter first asks the instant-patch runtime whether a patch handles its key.
 * If one does, the getter returns the patch's result cast to the field's type; otherwise it
 * returns the field.
 */
package com.lorradex.player;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.ad.AdRequest;
import com.lorradex.meta.VersionInfo;

@VersionInfo(
        value = {0, 1, 497, 23}
)
public class LoadTask extends TaskBase {
    // Set by the instant-patch runtime; when present, calls are dispatched to the patch.
    private static transient IpChange $ipChange;
    // Starts at 0 and has no setter in this class, so being public it changes only through direct
    // field writes.
    public int attempts;
    public int priority = 1;
    public RequestConfig config;
    public AdRequest sink;
    public MediaEntry source;
    public boolean shared;
    public String name;
    public Context context;
    public boolean ready;

    // The source must be non-null, because isLoop() is called on it before config and sink are
    // stored, and a null source throws NullPointerException there. ready and session are copied
    // once here, so later changes on the source are not seen through this task.
    public LoadTask(Context context, String name, MediaEntry source, RequestConfig config, AdRequest sink, boolean shared) {
        this.context = context;
        this.name = name;
        this.source = source;
        this.ready = source.isLoop();
        this.session = source.getSession();
        this.config = config;
        this.sink = sink;
        this.shared = shared;
    }

    public MediaEntry getSource() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205166") ? (MediaEntry)change.ipc$dispatch("205166", new Object[]{this}) : this.source;
    }

    public RequestConfig getConfig() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205201") ? (RequestConfig)change.ipc$dispatch("205201", new Object[]{this}) : this.config;
    }

    public Context getContext() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205140") ? (Context)change.ipc$dispatch("205140", new Object[]{this}) : this.context;
    }

    public String getName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205175") ? (String)change.ipc$dispatch("205175", new Object[]{this}) : this.name;
    }

    public AdRequest getSink() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205186") ? (AdRequest)change.ipc$dispatch("205186", new Object[]{this}) : this.sink;
    }

    // On the patched path the Integer result is unboxed, so a null from the patch would throw
    // NullPointerException.
    public int getAttempts() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205212") ? (Integer)change.ipc$dispatch("205212", new Object[]{this}) : this.attempts;
    }

    public boolean getReady() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205154") ? (Boolean)change.ipc$dispatch("205154", new Object[]{this}) : this.ready;
    }
}
