/*
 * Base for upload nodes that keep a manager, a parent context, a fixed identity and a weakly held
 * listener; each accessor first offers the call to the optional $ipChange handler and runs its own
 * body only when that handler does not take it.
 */
package com.brinoro.implement.b.reference;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.brinoro.implement.UploadManager;
import com.brinoro.implement.b.UploadContext;
import com.brinoro.implement.b.UploadListener;
import com.brinoro.implement.b.UploadNode;

import java.lang.ref.WeakReference;

public abstract class AbstractUploadHolder implements UploadNode {
    private static transient IpChange $ipChange;

    /**
     * Taken from hashCode() once in the constructor, so it stays the same afterwards.
     */
    final int identity;
    final UploadContext parent;

    /**
     * Weak, so the holder does not keep the listener alive; volatile, so a listener set on one
     * thread is seen by getListener on another.
     */
    volatile WeakReference<UploadListener> listenerRef;

    UploadManager manager;

    static {
        ReportUtil.addClassCallTime(-1336304057);
        ReportUtil.addClassCallTime(-153345671);
    }

    AbstractUploadHolder(UploadManager m, UploadContext p) {
        manager = m;
        parent = p;
        identity = this.hashCode();
    }

    @Override public UploadContext getParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118151")) {
            return (UploadContext) change.ipc$dispatch("118151", new Object[]{this});
        }
        return parent;
    }

    @Override public void setListener(UploadListener l) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118161")) {
            change.ipc$dispatch("118161", new Object[]{this, l});
            return;
        }
        listenerRef = new WeakReference<>(l);
    }

    UploadListener getListener() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "118167")) {
            return (UploadListener) change.ipc$dispatch("118167", new Object[]{this});
        }
        // Read into a local once so the null check and get() use the same reference; yields null
        // if no listener was set or it has been collected.
        WeakReference<UploadListener> ref = listenerRef;
        return ref == null ? null : ref.get();
    }
}
