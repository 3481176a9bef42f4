/*
 * A ConcurrentHashMap that reports each put to one optional listener after the entry has been
 * stored. setPutListener replaces the listener or clears it with null.
 */
package com.taobao.android.launcher.common.structure;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.ConcurrentHashMap;

/**
 * extend {@link ConcurrentHashMap}
 */
public class ConcurrentHashMapX<K, V> extends ConcurrentHashMap<K, V> {

    public interface PutListener<K, V> {
        void onPut(@NonNull K key, @NonNull V value);
    }

    private static transient IpChange $ipChange;

    /**
     * Null means no notification. Only put reads this field, so inherited insertion methods that
     * are not overridden here, such as putIfAbsent or putAll, do not notify.
     */
    private PutListener<K, V> putListener;

    @Nullable
    @Override
    public V put(@NonNull K key, @NonNull V value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "183197")) {
            return (V) change.ipc$dispatch("183197", new Object[]{this, key, value});
        }
        final V result = super.put(key, value);
        // The listener is copied to a local so that a concurrent setPutListener(null) between the
        // null check and the call cannot leave a null to invoke.
        final PutListener<K, V> putListener = this.putListener;
        if (putListener != null) {
            putListener.onPut(key, value);
        }
        return result;
    }

    public void setPutListener(@Nullable PutListener<K, V> putListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "183208")) {
            change.ipc$dispatch("183208", new Object[]{this, putListener});
            return;
        }
        this.putListener = putListener;
    }

}
