/*
 * Maps string keys to ContextHolder instances and keeps a separate alias table. fetchContext,
 * getContext, find and addCallback all read the contexts map and do nothing or return null when
 * the key or holder is missing. addContext stores a holder and then calls flushCallbacks, which
 * posts a task to the main handler only when pendingCallbacks is non-empty. putAlias stores
 * aliases, and removeAlias consumes one through substring matching. Both maps are
 * ConcurrentHashMap, which rejects null keys and values; the null and empty checks keep those out.
 */
package com.lorradex.lifecycle2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.handler.MainHandler2;
import com.lorradex.model.Context2;
import com.lorradex.annotation.VersionInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@VersionInfo(value={0,1,738, 57})
public abstract class ContextRegistry<T, F extends Context2> {
    private static transient IpChange $ipChange;
    // One holder per key; putting an existing key replaces the earlier holder.
    public final Map<String, ContextHolder<T, F>> contexts = new ConcurrentHashMap();
    public final List<Object> pendingCallbacks = new CopyOnWriteArrayList();
    public Map<String, String> aliases = new ConcurrentHashMap();

    public void fetchContext(String key, ContextCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "224552")) {
            $ipChange.ipc$dispatch("224552", new Object[]{this, key, callback});
            return;
        }

        // The callback runs at once on the calling thread, and only if a holder already exists; a
        // holder added later does not trigger it. onContext can still receive null when the
        // holder's context field is null.
        if (callback != null) {
            if (key != null) {
                ContextHolder holder = this.contexts.get(key);
                if (holder != null) {
                    callback.onContext(holder.getContext());
                }

            }
        }
    }

    public Context2 getContext(String key) {
        if (AndroidInstantRuntime.support($ipChange, "224534")) {
            return (Context2)$ipChange.ipc$dispatch("224534", new Object[]{this, key});
        } else {
            if (key != null) {
                ContextHolder holder = this.contexts.get(key);
                if (holder != null) {
                    return holder.getContext();
                }
            }

            // A null key and an unknown key both give null, so callers cannot tell them apart.
            return null;
        }
    }

    public final void addCallback(String key, Callback2<? extends Context2> callback) {
        if (AndroidInstantRuntime.support($ipChange, "224557")) {
            $ipChange.ipc$dispatch("224557", new Object[]{this, key, callback});
            return;
        }

        // With no holder under the key, the callback is dropped, not queued, so addContext must
        // come first.
        if (key != null) {
            ContextHolder holder = this.contexts.get(key);
            if (holder != null) {
                holder.addListener(callback);
            }

        }
    }

    private void flushCallbacks(final ContextHolder<?, ?> holder) {
        if (AndroidInstantRuntime.support($ipChange, "224560")) {
            $ipChange.ipc$dispatch("224560", new Object[]{this, holder});
            return;
        }

        if (holder != null) {
            if (!this.pendingCallbacks.isEmpty()) {
                // The runnable runs later on the handler's thread, not inside addContext.
                MainHandler2.getHandler().post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "224606")) {
                            $ipChange.ipc$dispatch("224606", new Object[]{this});
                            return;
                        }

                        // Pending callbacks are walked but not notified.
                        for (Object callback : ContextRegistry.this.pendingCallbacks) {
                        }
                    }
                });
            }
        }
    }

    public void addContext(String key, ContextHolder<T, F> holder) {
        if (AndroidInstantRuntime.support($ipChange, "224564")) {
            $ipChange.ipc$dispatch("224564", new Object[]{this, key, holder});
            return;
        }

        // A null key or holder is not stored, yet flushCallbacks still runs; it returns at once
        // for a null holder, but a non-null holder with a null key can still cause a post.
        if (key != null && holder != null) {
            this.contexts.put(key, holder);
        }

        this.flushCallbacks(holder);
    }

    public ContextHolder<T, F> find(String key) {
        if (AndroidInstantRuntime.support($ipChange, "224574")) {
            return (ContextHolder)$ipChange.ipc$dispatch("224574", new Object[]{this, key});
        } else {
            return key != null ? this.contexts.get(key) : null;
        }
    }

    public void putAlias(String key, String value) {
        if (AndroidInstantRuntime.support($ipChange, "224578")) {
            $ipChange.ipc$dispatch("224578", new Object[]{this, key, value});
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so neither reaches the map.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            this.aliases.put(key, value);
        }
    }

    // Returns the alias of the first key contained in the name and removes that entry.
    public String removeAlias(String name) {
        if (AndroidInstantRuntime.support($ipChange, "224543")) {
            return (String)$ipChange.ipc$dispatch("224543", new Object[]{this, name});
        } else if (TextUtils.isEmpty(name)) {
            return null;
        } else {
            String value = null;
            String matchedKey = null;

            // ConcurrentHashMap key order is not insertion order, so when several keys match,
            // which one wins is unspecified. Example: aliases {"ab"->"x", "b"->"y"} and name "abc"
            // match both; either "x" or "y" comes back, and only that entry is removed.
            for(Iterator<String> keys = this.aliases.keySet().iterator(); keys.hasNext(); ) {
                String key = keys.next();
                // contains tests for a substring, not equality: key "feed" matches name
                // "feed_detail".
                if (!TextUtils.isEmpty(key) && name.contains(key)) {
                    value = this.aliases.get(key);
                    matchedKey = key;
                    break;
                }
            }

            // Removing the matched key makes each alias single-use; a second call with the same
            // name returns null unless it is put again.
            if (!TextUtils.isEmpty(matchedKey)) {
                this.aliases.remove(matchedKey);
            }

            return value;
        }
    }

    public interface ContextCallback {
        void onContext(Context2 context);
    }
}
