/*
 * Holds key-value pairs through weak references, so the table keeps neither side alive, and
 * matches both sides by identity rather than equals. Pairs whose key or value has been collected
 * are purged on register and lookup and are also dropped by unregister. Every public method
 * synchronizes on the instance.
 */
package me.ele.taobao.flash.sale.elemap.map;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class WeakPairMap<T> {

    private static transient IpChange $ipChange;

    private final List<WeakPair<T>> entries = new ArrayList<>();

    /**
     * Null keys or values are ignored, and an identical pair that is already present is not added
     * twice. One key may still be paired with several distinct values.
     */
    public synchronized void register(Object key, T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143018")) {
            ipChange.ipc$dispatch("143018", new Object[]{this, key, value});
            return;
        }
        purgeCleared();
        if (key == null || value == null) {
            return;
        }
        for (WeakPair<T> entry : entries) {
            if (entry.key.get() == key && entry.value.get() == value) {
                return;
            }
        }
        entries.add(new WeakPair<>(key, value));
    }

    /**
     * Removes every pair holding this value under any key, along with any cleared pairs; a null
     * value removes only the cleared ones.
     */
    public synchronized void unregister(T value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143048")) {
            ipChange.ipc$dispatch("143048", new Object[]{this, value});
            return;
        }
        Iterator<WeakPair<T>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            WeakPair<T> entry = iterator.next();
            if (entry.key.get() == null || entry.value.get() == null || entry.value.get() == value) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the single live value registered for key. It returns null when there is none, or
     * when the key maps to two or more distinct values, so ambiguity reads as absence. For
     * example, (k, a) alone gives a, but adding (k, b) makes lookup(k) return null until one of
     * them is unregistered or collected.
     */
    public synchronized T lookup(Object key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143034")) {
            return (T) ipChange.ipc$dispatch("143034", new Object[]{this, key});
        }
        purgeCleared();
        if (key == null) {
            return null;
        }
        T result = null;
        for (WeakPair<T> entry : entries) {
            if (entry.key.get() != key) {
                continue;
            }
            // The collector can still clear a referent after purgeCleared has run, so each get is
            // checked again here.
            T value = entry.value.get();
            if (value == null) {
                continue;
            }
            if (result != null && result != value) {
                return null;
            }
            result = value;
        }
        return result;
    }

    private void purgeCleared() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143009")) {
            ipChange.ipc$dispatch("143009", new Object[]{this});
            return;
        }
        Iterator<WeakPair<T>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            WeakPair<T> entry = iterator.next();
            if (entry.key.get() == null || entry.value.get() == null) {
                iterator.remove();
            }
        }
    }

    private static final class WeakPair<T> {

        final WeakReference<Object> key;
        final WeakReference<T> value;

        WeakPair(Object key, T value) {
            this.key = new WeakReference<>(key);
            this.value = new WeakReference<>(value);
        }
    }
}
