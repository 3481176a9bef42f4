/*
 * Keeps one process-wide list of CallRecord listeners that callers can change while others iterate
 * it without locking. Each method first asks the instant runtime whether it has a replacement for
 * the method's id; if so, that result is returned and the body is skipped.
 */
package me.ele.android.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.android.network.http.CallRecord;

public class CallbackRegistry {

    private static transient IpChange $ipChange;

    /**
     * Shared by all callers; each add or remove copies the backing array, so an iteration in
     * progress keeps its snapshot.
     */
    private static final CopyOnWriteArrayList<CallRecord> listeners = new CopyOnWriteArrayList<>();

    public static CopyOnWriteArrayList<CallRecord> getListeners() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131365")) {
            return (CopyOnWriteArrayList) ipChange.ipc$dispatch("131365", new Object[0]);
        }
        return listeners;
    }

    public static CopyOnWriteArrayList<CallRecord> addListener(CallRecord listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131358")) {
            return (CopyOnWriteArrayList) ipChange.ipc$dispatch("131358", new Object[]{listener});
        }
        // Null is dropped, so the list never holds null; duplicates are kept.
        if (listener != null) {
            listeners.add(listener);
        }
        return listeners;
    }

    public static CopyOnWriteArrayList<CallRecord> removeListener(CallRecord listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "131370")) {
            return (CopyOnWriteArrayList) ipChange.ipc$dispatch("131370", new Object[]{listener});
        }
        // Removes only the first equal entry; an absent or null listener leaves the list
        // unchanged.
        listeners.remove(listener);
        return listeners;
    }
}
