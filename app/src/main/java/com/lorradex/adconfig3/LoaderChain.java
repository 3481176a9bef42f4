/*
 * Runs a list of ad loaders in order, stopping at the first whose load call returns true, and acts
 * as the callback each loader is handed. start records a start on the tracker and tries loaders
 * from the front. A loader may later call loadNext with itself to resume from the position after
 * it. The chain also holds the single listener and an atomic flag that loaders set through setDone
 * and read through isDone to drop repeated results.
 */
package com.lorradex.adconfig3;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(version = {0, 1, 950, 29})
public class LoaderChain implements AdLoader.LoadCallback {
    // When a runtime patch is present for a method's id, each method forwards its call here and
    // skips its own body.
    private static transient IpChange $ipChange;
    public List<AdLoader> loaders;
    public AdCallback listener;
    // Starts false; written only by setDone and read by isDone.
    public AtomicBoolean running = new AtomicBoolean(false);
    public LoadTracker tracker;

    public LoaderChain(List<AdLoader> loaders, LoadTracker tracker) {
        this.loaders = loaders;
        this.tracker = tracker;
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public void start() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212108")) {
            change.ipc$dispatch("212108", new Object[]{this});
            return;
        }
        this.tracker.markStart();
        Iterator<AdLoader> it = this.loaders.iterator();
        // The loop body is empty because the work happens in load; a true return ends the walk,
        // and if every loader returns false the method simply returns.
        while (it.hasNext() && !it.next().load(this)) {
        }
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public void loadNext(AdLoader cur) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212112")) {
            change.ipc$dispatch("212112", new Object[]{this, cur});
            return;
        }
        // indexOf matches by equals, so a loader listed twice resumes after its first position,
        // and a loader not in the list stops here.
        int index = this.loaders.indexOf(cur);
        if (index < 0) {
            return;
        }
        while (true) {
            index++;
            // With three loaders and cur at 0, this tries index 1 and then 2, returning at the
            // first true or once index reaches 3.
            if (index >= this.loaders.size() || this.loaders.get(index).load(this)) {
                return;
            }
        }
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public boolean hasNext(AdLoader cur) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212092")) {
            return ((Boolean) change.ipc$dispatch("212092", new Object[]{this, cur})).booleanValue();
        }
        int index = this.loaders.indexOf(cur);
        // True only when cur is found and is not last: with size 3, index 1 gives true, while
        // index 2 or -1 gives false.
        return index < this.loaders.size() + (-1) && index >= 0;
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public AdCallback getCallback() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212097")) {
            return (AdCallback) change.ipc$dispatch("212097", new Object[]{this});
        }
        return this.listener;
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public void setCallback(AdCallback listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212115")) {
            change.ipc$dispatch("212115", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public void setDone(boolean done) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212127")) {
            change.ipc$dispatch("212127", new Object[]{this, Boolean.valueOf(done)});
        } else {
            // The previous value returned by getAndSet is discarded, so this acts as a plain
            // atomic write.
            this.running.getAndSet(done);
        }
    }

    @Override // com.lorradex.adconfig3.AdLoader.LoadCallback
    public boolean isDone() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "212102")) {
            return ((Boolean) change.ipc$dispatch("212102", new Object[]{this})).booleanValue();
        }
        return this.running.get();
    }
}
