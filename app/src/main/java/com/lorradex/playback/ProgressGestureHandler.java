/*
 * Accepts only "videoProgress" gestures and lets each target and version pair through once,
 * recording accepted pairs in the handled map under KeyFormat.buildKey(targetId, version). A
 * repeat handle call for a recorded pair returns false and skips the callback. The pair can be
 * accepted again after notifyIndex removes that key, or after clearScenario drops every key
 * starting with KeyFormat.buildPrefix(targetId). Each method first offers the call to the static
 * $ipChange hook and runs its own logic only when that hook does not take it.
 */
package com.lorradex.playback;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.event2.ActionCallback;
import com.lorradex.event.GestureHandler;
import com.lorradex.event.GestureRegistry;
import com.lorradex.event.KeyFormat;
import com.lorradex.meta.VersionInfo;

@VersionInfo(
    value = {0, 1, 1804, 39}
)
public class ProgressGestureHandler implements GestureHandler, GestureRegistry {
    private static transient IpChange $ipChange;
    // A key present with TRUE marks a pair as handled, and this class only ever stores TRUE. The
    // concurrent map lets clearScenario iterate while other threads add entries, without a
    // ConcurrentModificationException.
    public final java.util.Map<String, Boolean> handled;

    public ProgressGestureHandler() {
        this.handled = new java.util.concurrent.ConcurrentHashMap<>();
    }

    @Override // com.lorradex.event.GestureHandler
    public boolean canHandle(String gestureType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221734")) {
            return ((Boolean) ipChange.ipc$dispatch("221734", new Object[]{this, gestureType})).booleanValue();
        }
        // Calling equals on the literal gives false for a null type instead of throwing.
        return "videoProgress".equals(gestureType);
    }

    @Override // com.lorradex.event.GestureHandler
    public boolean handle(String targetId, String gestureOp, int version, java.util.Map<String, Object> effects, java.util.Map<String, Object> payload, ActionCallback onComplete) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221741")) {
            return ((Boolean) ipChange.ipc$dispatch("221741", new Object[]{this, targetId, gestureOp, Integer.valueOf(version), effects, payload, onComplete})).booleanValue();
        }
        String key = KeyFormat.buildKey(targetId, version);
        Boolean seen = this.handled.get(key);
        // Example: handle("a", op, 3, ...) returns true the first time and false afterwards, until
        // notifyIndex("a", 3) removes the key.
        if (seen != null && seen.booleanValue()) {
            return false;
        }
        this.handled.put(key, Boolean.TRUE);
        // The callback runs only for a newly accepted pair, and it gets a null argument.
        if (onComplete != null) {
            onComplete.onAction(null);
        }
        return true;
    }

    @Override // com.lorradex.event.GestureRegistry
    public void notifyIndex(String targetId, int generation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221749")) {
            ipChange.ipc$dispatch("221749", new Object[]{this, targetId, Integer.valueOf(generation)});
            return;
        }
        String key = KeyFormat.buildKey(targetId, generation);
        this.handled.remove(key);
    }

    @Override // com.lorradex.event.GestureRegistry
    public void clearScenario(String targetId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "221754")) {
            ipChange.ipc$dispatch("221754", new Object[]{this, targetId});
            return;
        }
        String prefix = KeyFormat.buildPrefix(targetId);
        java.util.Iterator<java.util.Map.Entry<String, Boolean>> it = this.handled.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, Boolean> entry = it.next();
            if (entry.getKey() != null && entry.getKey().startsWith(prefix)) {
                it.remove();
            }
        }
    }
}
