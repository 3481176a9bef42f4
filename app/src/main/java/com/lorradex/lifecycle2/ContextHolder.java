/*
 * Keeps a value of type T, a context of type F and a list of Callback2 listeners that callers add
 * and remove; each method first asks AndroidInstantRuntime whether $ipChange handles its id, and
 * if so forwards the call there and skips its own body.
 */
package com.lorradex.lifecycle2;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.model.Context2;
import com.lorradex.annotation.VersionInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@VersionInfo(value={0,1,738, 39})
public abstract class ContextHolder<T, F extends Context2> {
    private static transient IpChange $ipChange;
    // A copy-on-write list lets the listeners be iterated while others are added or removed;
    // duplicates are kept, so adding one listener twice stores it twice.
    public final List<Callback2<?>> listeners = new CopyOnWriteArrayList();
    public T value;
    public F context;

    public final void addListener(Callback2<?> listener) {
        if (AndroidInstantRuntime.support($ipChange, "224544")) {
            $ipChange.ipc$dispatch("224544", new Object[]{this, listener});
            return;
        }

        // Null listeners are silently ignored rather than stored.
        if (listener != null) {
            this.listeners.add(listener);
        }

    }

    public final void removeListener(Callback2<?> listener) {
        if (AndroidInstantRuntime.support($ipChange, "224540")) {
            $ipChange.ipc$dispatch("224540", new Object[]{this, listener});
        } else {
            if (listener != null) {
                this.listeners.remove(listener);
            }

        }
    }

    public final F getContext() {
        return (F)(AndroidInstantRuntime.support($ipChange, "224537") ? $ipChange.ipc$dispatch("224537", new Object[]{this}) : this.context);
    }
}
