/*
 * Reads configuration values from a SystemPropertyStore, or from a DefaultPropertyStore when the
 * first store reported itself unavailable at construction. Each getter starts from a type-specific
 * default and asks the primary store if it is available. It consults the fallback only when
 * useFallback is set and the value still equals that default. While primary availability stays as
 * it was at construction, each read is served by one of the two stores, never both. Writes go to
 * the primary store only.
 */
package com.lorradex.settings;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.proxy.KeyValueStore;

/**
 * 组合的属性存储实现
 * <p>
 * 优先从系统属性（SystemProperties）读取配置，
 * 当系统属性不可用且未取到值时，回退到默认属性存储。
 */
@VersionInfo(versions = {0, 1, 1157, 23})
public class CompositeKeyValueStore implements KeyValueStore {
    private static transient IpChange $ipChange;

    public SystemPropertyStore primaryStore;
    public DefaultPropertyStore fallbackStore;
    // Computed once in the constructor; later changes to primary availability do not update it.
    public boolean useFallback;

    public CompositeKeyValueStore() {
        primaryStore = new SystemPropertyStore();
        fallbackStore = new DefaultPropertyStore();

        // 检查系统属性是否可用
        useFallback = !primaryStore.isAvailable();
    }

    @Override
    public String getString(String key) {
        IpChange change = $ipChange;
        // When the instant runtime supports this id, the IpChange hook answers instead of the
        // stores; the other methods follow the same pattern.
        if (AndroidInstantRuntime.support(change, "228055")) {
            return (String) change.ipc$dispatch("228055", new Object[]{this, key});
        }
        String value = "";
        // A null or empty primary result also sends the read to the fallback, but only while
        // useFallback is set.
        if (primaryStore.isAvailable()) {
            value = primaryStore.getString(key);
        }
        // 系统属性不可用且未取到值时，使用默认属性存储
        if (useFallback && TextUtils.isEmpty(value)) {
            value = fallbackStore.getString(key);
        }
        return value;
    }

    @Override
    public int getInt(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228051")) {
            return (Integer) change.ipc$dispatch("228051", new Object[]{this, key});
        }
        // Stays MAX_VALUE when the primary store is unavailable, which is exactly when useFallback
        // is true, so the fallback then supplies the number.
        int value = Integer.MAX_VALUE;
        if (primaryStore.isAvailable()) {
            value = primaryStore.getInt(key);
        }
        // MAX_VALUE 表示未取到值
        if (useFallback && value == Integer.MAX_VALUE) {
            value = fallbackStore.getInt(key);
        }
        return value;
    }

    @Override
    public long getLong(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228054")) {
            return (Long) change.ipc$dispatch("228054", new Object[]{this, key});
        }
        // Long.MAX_VALUE plays the same not-found role as in getInt.
        long value = Long.MAX_VALUE;
        if (primaryStore.isAvailable()) {
            value = primaryStore.getLong(key);
        }
        // MAX_VALUE 表示未取到值
        if (useFallback && value == Long.MAX_VALUE) {
            value = fallbackStore.getLong(key);
        }
        return value;
    }

    @Override
    public boolean getBoolean(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228049")) {
            return (Boolean) change.ipc$dispatch("228049", new Object[]{this, key});
        }
        // False is both the default and a real answer, so whenever useFallback is set and the
        // result is false, the fallback is asked.
        boolean value = false;
        if (primaryStore.isAvailable()) {
            value = primaryStore.getBoolean(key);
        }
        if (useFallback && !value) {
            value = fallbackStore.getBoolean(key);
        }
        return value;
    }

    @Override
    public void setString(String key, String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228056")) {
            change.ipc$dispatch("228056", new Object[]{this, key, value});
            return;
        }
        // The fallback store is never written, and the write is dropped entirely when the primary
        // store is unavailable.
        if (primaryStore.isAvailable()) {
            primaryStore.setString(key, value);
        }
    }
}
