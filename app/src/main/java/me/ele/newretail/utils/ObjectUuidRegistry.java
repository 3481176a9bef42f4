/*
 * Keeps a random UUID for each object in a weak-keyed map, so an entry lasts only while the object
 * is still strongly held elsewhere. getInstance hands out the shared registry from
 * BaseApplication. assignToken always sets a fresh token, getToken returns the current one and
 * creates it on first request, and removeToken drops it. Keys are matched by equals and hashCode,
 * so equal objects share one token.
 */
package me.ele.newretail.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import javax.inject.Singleton;

import me.ele.base.BaseApplication;

@Singleton
public final class ObjectUuidRegistry {

    private static transient IpChange $ipChange;

    /**
     * Weak keys: once a key is garbage-collected its entry disappears, and a later getToken for an
     * equal new object mints a different UUID.
     */
    private Map<Object, UUID> tokens = new WeakHashMap<>();

    public static ObjectUuidRegistry getInstance() {
        IpChange change = $ipChange;
        // When the runtime reports a handler for this id, the call is forwarded to $ipChange and
        // the body below never runs; the same guard opens every method here.
        if (AndroidInstantRuntime.support(change, "7721")) {
            return (ObjectUuidRegistry) change.ipc$dispatch("7721", new Object[0]);
        }
        // Looked up by class from BaseApplication rather than constructed here, so all callers
        // share whatever instance it provides.
        return BaseApplication.getInstance(ObjectUuidRegistry.class);
    }

    public void assignToken(Object key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7765")) {
            change.ipc$dispatch("7765", new Object[]{this, key});
            return;
        }
        // Overwrites any earlier token, so calling this twice gives the same key a new identity.
        tokens.put(key, UUID.randomUUID());
    }

    public void removeToken(Object key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7748")) {
            change.ipc$dispatch("7748", new Object[]{this, key});
            return;
        }
        // A null key is ignored here, although getToken will still create and keep a token for
        // null.
        if (null != key) {
            tokens.remove(key);
        }
    }

    public UUID getToken(Object key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7731")) {
            return (UUID) change.ipc$dispatch("7731", new Object[]{this, key});
        }
        // Lazy creation: the first call for a key stores a UUID, and later calls return that same
        // value until it is removed, reassigned or collected.
        if (this.tokens.containsKey(key)) {
            return this.tokens.get(key);
        }
        this.tokens.put(key, UUID.randomUUID());
        return this.tokens.get(key);
    }

}
