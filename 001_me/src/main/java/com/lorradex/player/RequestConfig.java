/*
 * Holds one request's settings, timing values, retry count, state flags, cancel flag and
 * ViewBridge payload on top of TaskBase's level, session and timestamp. Every accessor follows one
 * pattern: it asks the instant-patch runtime whether its string key is patched and, if so,
 * dispatches with this (plus the new value for setters); otherwise it reads or writes the field.
 * The class keeps its own private static $ipChange, so its overrides of getLevel, setLevel,
 * getSession and setSession use keys separate from TaskBase's. A patch on TaskBase therefore does
 * not redirect these calls on a RequestConfig.
 */
package com.lorradex.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.autotest.AdInfo;
import com.lorradex.bridge5.ViewBridge;
import com.lorradex.image2.ImageResult2;
import com.lorradex.meta.VersionInfo;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@VersionInfo(
        value = {0, 1, 497, 91}
)
public class RequestConfig extends TaskBase {
    // Set by the instant-patch runtime; when present, calls are dispatched to the patch.
    private static transient IpChange $ipChange;
    public Map<String, String> params;
    public String url;
    public String tag;
    public long expireAt;
    public boolean keepAlive;
    public boolean paused = false;
    public long retries;
    public long startedAt;
    public boolean finished;
    public boolean active = false;
    public ViewBridge payload;
    public long deadline;
    // Atomic, unlike the plain fields around it, so a cancel set on one thread is visible to reads
    // on another; getCancelled and setCancelled go through get() and set().
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    public boolean cached = false;
    public ImageResult2 callback;

    // Stores the callback and session as given, with no null checks; keepAlive is fixed here and
    // has only a getter.
    public RequestConfig(ImageResult2 callback, AdInfo session, boolean keepAlive) {
        this.callback = callback;
        this.session = session;
        this.keepAlive = keepAlive;
    }

    // Leaves callback null, so getCallback returns null for configs built this way unless the
    // field is written directly.
    public RequestConfig(AdInfo session, boolean keepAlive) {
        this.session = session;
        this.keepAlive = keepAlive;
    }

    // Overrides the TaskBase accessor only to route through this class's own patch key; the
    // unpatched path reads the same inherited level field.
    @Override
    public int getLevel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205275") ? (Integer)change.ipc$dispatch("205275", new Object[]{this}) : this.level;
    }

    @Override
    public void setLevel(int level) {
        IpChange change = $ipChange;
        // On the patched path this method does not write level itself; the int is boxed into the
        // dispatch arguments instead.
        if (AndroidInstantRuntime.support(change, "205278")) {
            change.ipc$dispatch("205278", new Object[]{this, level});
        } else {
            this.level = level;
        }
    }

    @Override
    public AdInfo getSession() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205185") ? (AdInfo)change.ipc$dispatch("205185", new Object[]{this}) : this.session;
    }

    @Override
    public void setSession(AdInfo session) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205281")) {
            change.ipc$dispatch("205281", new Object[]{this, session});
        } else {
            this.session = session;
        }
    }

    public ImageResult2 getCallback() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205114") ? (ImageResult2)change.ipc$dispatch("205114", new Object[]{this}) : this.callback;
    }

    public boolean getPaused() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205243") ? (Boolean)change.ipc$dispatch("205243", new Object[]{this}) : this.paused;
    }

    public void setPaused(boolean paused) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205283")) {
            change.ipc$dispatch("205283", new Object[]{this, paused});
        } else {
            this.paused = paused;
        }
    }

    public boolean getActive() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205169") ? (Boolean)change.ipc$dispatch("205169", new Object[]{this}) : this.active;
    }

    public void setActive(boolean active) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205200")) {
            change.ipc$dispatch("205200", new Object[]{this, active});
        } else {
            this.active = active;
        }
    }

    public long getRetries() {
        IpChange change = $ipChange;
        // A patched result is cast to Long and unboxed, so it must be a non-null Long; an Integer
        // would fail the cast with ClassCastException.
        return AndroidInstantRuntime.support(change, "205232") ? (Long)change.ipc$dispatch("205232", new Object[]{this}) : this.retries;
    }

    public void setRetries(long retries) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205213")) {
            change.ipc$dispatch("205213", new Object[]{this, retries});
        } else {
            this.retries = retries;
        }
    }

    public void setStartedAt(long startedAt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205269")) {
            change.ipc$dispatch("205269", new Object[]{this, startedAt});
        } else {
            this.startedAt = startedAt;
        }
    }

    public long getDeadline() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205260") ? (Long)change.ipc$dispatch("205260", new Object[]{this}) : this.deadline;
    }

    public void setDeadline(long deadline) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205121")) {
            change.ipc$dispatch("205121", new Object[]{this, deadline});
        } else {
            this.deadline = deadline;
        }
    }

    // Returns the stored map itself, so changes made through the returned reference change this
    // config's params; the value is null until setParams or a direct write sets it.
    public Map<String, String> getParams() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205109") ? (Map)change.ipc$dispatch("205109", new Object[]{this}) : this.params;
    }

    // Keeps the caller's map reference rather than a copy, so the caller's later edits to that map
    // show up here.
    public void setParams(Map<String, String> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205285")) {
            change.ipc$dispatch("205285", new Object[]{this, params});
        } else {
            this.params = params;
        }
    }

    public boolean getCached() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205265") ? (Boolean)change.ipc$dispatch("205265", new Object[]{this}) : this.cached;
    }

    public void setCached(boolean cached) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205273")) {
            change.ipc$dispatch("205273", new Object[]{this, cached});
        } else {
            this.cached = cached;
        }
    }

    public void setTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205287")) {
            change.ipc$dispatch("205287", new Object[]{this, tag});
        } else {
            this.tag = tag;
        }
    }

    public boolean getKeepAlive() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205105") ? (Boolean)change.ipc$dispatch("205105", new Object[]{this}) : this.keepAlive;
    }

    public void setFinished(boolean finished) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205125")) {
            change.ipc$dispatch("205125", new Object[]{this, finished});
        } else {
            this.finished = finished;
        }
    }

    public ViewBridge getPayload() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205237") ? (ViewBridge)change.ipc$dispatch("205237", new Object[]{this}) : this.payload;
    }

    public void setPayload(ViewBridge payload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205288")) {
            change.ipc$dispatch("205288", new Object[]{this, payload});
        } else {
            this.payload = payload;
        }
    }

    public String getUrl() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205142") ? (String)change.ipc$dispatch("205142", new Object[]{this}) : this.url;
    }

    public void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205219")) {
            change.ipc$dispatch("205219", new Object[]{this, url});
        } else {
            this.url = url;
        }
    }

    public long getExpireAt() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205152") ? (Long)change.ipc$dispatch("205152", new Object[]{this}) : this.expireAt;
    }

    public void setExpireAt(long expireAt) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205248")) {
            change.ipc$dispatch("205248", new Object[]{this, expireAt});
        } else {
            this.expireAt = expireAt;
        }
    }

    // Reads the atomic flag rather than a plain field, so the value seen is the latest one set
    // from any thread.
    public boolean getCancelled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "205225") ? (Boolean)change.ipc$dispatch("205225", new Object[]{this}) : this.cancelled.get();
    }

    public void setCancelled(boolean cancelled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "205254")) {
            change.ipc$dispatch("205254", new Object[]{this, cancelled});
        } else {
            // Overwrites unconditionally: if two threads set different values, whichever writes
            // last wins, since set() is not compare-and-set.
            this.cancelled.set(cancelled);
        }
    }
}
