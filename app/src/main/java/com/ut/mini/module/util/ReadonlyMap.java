/*
 * Wraps HashMap as a map whose contents stay fixed once built: read methods answer from the
 * inherited HashMap, while each overridden method that would change entries does nothing on its
 * fallback path and returns null, false or nothing. Each overridden method first asks
 * AndroidInstantRuntime.support whether the shared static IpChange handles that method's key
 * string. If it does, the method hands the receiver and arguments to ipc$dispatch and returns that
 * result instead. Contents therefore enter through the constructors, most plainly the one that
 * copies a Map.
 */
package com.ut.mini.module.util;

import android.annotation.TargetApi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

public class ReadonlyMap<K, V> extends HashMap<K, V> {
    /**
     * Shared by all instances; each method copies it into a local once, so the support check and
     * the dispatch call see the same reference even if the field changes between them.
     */
    private static transient IpChange $ipChange;

    public ReadonlyMap(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    public ReadonlyMap(int initialCapacity) {
        super(initialCapacity);
    }

    public ReadonlyMap() {
    }

    /**
     * Copies the entries of m at construction, the plain way to give this map contents, since put
     * and putAll below keep nothing on their fallback path.
     */
    public ReadonlyMap(@NonNull Map<? extends K, ? extends V> m) {
        super(m);
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    public int size() {
        IpChange ipChange = $ipChange;
        // The key string selects which handler the dispatch reaches; its boxed Integer result is
        // unboxed, so a handler for this key must return an Integer.
        return AndroidInstantRuntime.support(ipChange, "136784") ? ((Integer) ipChange.ipc$dispatch("136784", new Object[]{this})).intValue() : super.size();
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    public boolean isEmpty() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136692") ? ((Boolean) ipChange.ipc$dispatch("136692", new Object[]{this})).booleanValue() : super.isEmpty();
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    @Nullable
    public V get(@Nullable Object key) {
        IpChange ipChange = $ipChange;
        // On the fallback path this is a HashMap lookup, so null means either no entry or an entry
        // whose value is null; containsKey tells the two apart.
        return AndroidInstantRuntime.support(ipChange, "136666") ? (V) ipChange.ipc$dispatch("136666", new Object[]{this, key}) : (V) super.get(key);
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    public boolean containsKey(@Nullable Object key) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136604") ? ((Boolean) ipChange.ipc$dispatch("136604", new Object[]{this, key})).booleanValue() : super.containsKey(key);
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    public boolean containsValue(@Nullable Object value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136615") ? ((Boolean) ipChange.ipc$dispatch("136615", new Object[]{this, value})).booleanValue() : super.containsValue(value);
    }

    @Override // java.util.HashMap
    @NonNull
    public Set<K> keySet() {
        IpChange ipChange = $ipChange;
        // The fallback returns HashMap's view backed by this map, so it reflects the entries
        // without copying them.
        return AndroidInstantRuntime.support(ipChange, "136698") ? (Set) ipChange.ipc$dispatch("136698", new Object[]{this}) : super.keySet();
    }

    @Override // java.util.HashMap
    @NonNull
    public Collection<V> values() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136790") ? (Collection) ipChange.ipc$dispatch("136790", new Object[]{this}) : super.values();
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    @NonNull
    public Set<Map.Entry<K, V>> entrySet() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136646") ? (Set) ipChange.ipc$dispatch("136646", new Object[]{this}) : super.entrySet();
    }

    @Override // java.util.HashMap
    @TargetApi(24)
    @Nullable
    public V getOrDefault(@Nullable Object key, @Nullable V defaultValue) {
        IpChange ipChange = $ipChange;
        // Falls back to HashMap, which returns defaultValue only when the key is absent; for a map
        // holding {a=null}, getOrDefault(a, 5) yields null.
        return AndroidInstantRuntime.support(ipChange, "136682") ? (V) ipChange.ipc$dispatch("136682", new Object[]{this, key, defaultValue}) : (V) super.getOrDefault(key, defaultValue);
    }

    @Override // java.util.HashMap, java.util.Map
    @TargetApi(24)
    public void forEach(@NonNull BiConsumer<? super K, ? super V> action) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136659")) {
            ipChange.ipc$dispatch("136659", new Object[]{this, action});
        } else {
            // Visits the entries through HashMap's own traversal, passing each key and value to
            // action.
            super.forEach(action);
        }
    }

    @Override // java.util.HashMap, java.lang.Object
    @TargetApi(24)
    @NonNull
    public Object clone() {
        IpChange ipChange = $ipChange;
        // HashMap.clone makes a shallow copy whose runtime class stays ReadonlyMap, so the copy
        // keeps these same overrides.
        return AndroidInstantRuntime.support(ipChange, "136559") ? ipChange.ipc$dispatch("136559", new Object[]{this}) : super.clone();
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    public void clear() {
        IpChange ipChange = $ipChange;
        // Without dispatch nothing is cleared, and size and contents stay as they were.
        if (AndroidInstantRuntime.support(ipChange, "136542")) {
            ipChange.ipc$dispatch("136542", new Object[]{this});
        }
    }

    @Override // java.util.HashMap
    @TargetApi(24)
    @Nullable
    public V compute(K key, @NonNull BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        IpChange ipChange = $ipChange;
        // The remapping function is not called on the fallback path, and null comes back whatever
        // the current value is.
        return AndroidInstantRuntime.support(ipChange, "136574") ? (V) ipChange.ipc$dispatch("136574", new Object[]{this, key, remappingFunction}) : null;
    }

    @Override // java.util.HashMap
    @TargetApi(24)
    @Nullable
    public V computeIfAbsent(K key, @NonNull Function<? super K, ? extends V> mappingFunction) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136583") ? (V) ipChange.ipc$dispatch("136583", new Object[]{this, key, mappingFunction}) : null;
    }

    @Override // java.util.HashMap
    @TargetApi(24)
    @Nullable
    public V computeIfPresent(K key, @NonNull BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136596") ? (V) ipChange.ipc$dispatch("136596", new Object[]{this, key, remappingFunction}) : null;
    }

    @Override // java.util.HashMap
    @TargetApi(24)
    @Nullable
    public V merge(K key, @NonNull V value, @NonNull BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136699") ? (V) ipChange.ipc$dispatch("136699", new Object[]{this, key, value, remappingFunction}) : null;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    @Nullable
    public V put(K key, V value) {
        IpChange ipChange = $ipChange;
        // The fallback stores nothing and returns null. For a map built from {a=1}, put(b, 2)
        // returns null, get(b) is then null and size is still 1. Null here is not a sign of a
        // missing previous value, since put(a, 3) also returns null while get(a) stays 1.
        return AndroidInstantRuntime.support(ipChange, "136709") ? (V) ipChange.ipc$dispatch("136709", new Object[]{this, key, value}) : null;
    }

    @Override // java.util.HashMap, java.util.AbstractMap, java.util.Map
    public void putAll(@NonNull Map<? extends K, ? extends V> m) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136713")) {
            // Without dispatch the entries of m are ignored and the map is unchanged.
            ipChange.ipc$dispatch("136713", new Object[]{this, m});
        }
    }

    @Override // java.util.HashMap, java.util.Map
    @TargetApi(24)
    @Nullable
    public V putIfAbsent(K key, V value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "136723") ? (V) ipChange.ipc$dispatch("136723", new Object[]{this, key, value}) : null;
    }

    @Override // java.util.HashMap, java.util.AbstractMap
    @Nullable
    public V remove(@Nullable Object key) {
        IpChange ipChange = $ipChange;
        // Returns null even for a present key, and the entry stays; remove(a) on {a=1} gives null
        // and get(a) is still 1.
        return AndroidInstantRuntime.support(ipChange, "136728") ? (V) ipChange.ipc$dispatch("136728", new Object[]{this, key}) : null;
    }

    @Override // java.util.HashMap, java.util.Map
    public boolean remove(@Nullable Object key, @Nullable Object value) {
        IpChange ipChange = $ipChange;
        // Returns false without dispatch, which under the Map contract reports that nothing was
        // removed.
        return AndroidInstantRuntime.support(ipChange, "136742") ? ((Boolean) ipChange.ipc$dispatch("136742", new Object[]{this, key, value})).booleanValue() : false;
    }

    @Override // java.util.HashMap, java.util.Map
    @TargetApi(24)
    @Nullable
    public V replace(K key, V value) {
        IpChange ipChange = $ipChange;
        // Returns null without dispatch, and no entry is replaced even when the key exists.
        return AndroidInstantRuntime.support(ipChange, "136773") ? (V) ipChange.ipc$dispatch("136773", new Object[]{this, key, value}) : null;
    }

    @Override // java.util.HashMap, java.util.Map
    @TargetApi(24)
    public boolean replace(K key, @Nullable V oldValue, V newValue) {
        IpChange ipChange = $ipChange;
        // Returns false without dispatch, even when key currently maps to oldValue.
        return AndroidInstantRuntime.support(ipChange, "136761") ? ((Boolean) ipChange.ipc$dispatch("136761", new Object[]{this, key, oldValue, newValue})).booleanValue() : false;
    }

    @Override // java.util.HashMap, java.util.Map
    @TargetApi(24)
    public void replaceAll(@NonNull BiFunction<? super K, ? super V, ? extends V> function) {
        IpChange ipChange = $ipChange;
        // Without dispatch the function is not applied, so every value stays as it was.
        if (AndroidInstantRuntime.support(ipChange, "136776")) {
            ipChange.ipc$dispatch("136776", new Object[]{this, function});
        }
    }
}
