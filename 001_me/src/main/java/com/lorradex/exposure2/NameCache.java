/*
 * Keeps one name string per user. saveName writes the name into that user's key-value store.
 * loadName returns a process-wide cached copy, or reads the store and caches any non-empty value
 * it finds. saveName never updates cachedName, so once a value is cached loadName keeps returning
 * it until cachedName is cleared.
 */
package com.lorradex.exposure2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.init2.AppConfig2;
import com.lorradex.kv.KeyValueStore2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.prefs2.StorageFactory;

/**
 * 名称缓存类 - 保存和读取持久化的名称，并在内存中缓存
 */
@VersionInfo(
    version = {
        0, 1, 315, 91,
    }
)
public final class NameCache {
    // 热修复运行时按名称查找此字段
    private static transient IpChange $ipChange;
    // Volatile so a value cached by one thread is visible to the others; a null or empty value
    // sends loadName to storage.
    public volatile static String cachedName;

    /**
     * 保存名称到持久化存储
     * @param name 要保存的名称，为空时忽略
     */
    public static void saveName(String name) {
        IpChange ipChange = $ipChange;
        // When the hot-fix runtime supports this method id, the call is handed to $ipChange and
        // the local body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "196104")) {
            ipChange.ipc$dispatch(
                "196104",
                new Object[]{
                    name
                }
            );
            return;
        }

        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            String userId = AppConfig2.getInstance().getUserId();
            // The store is chosen by user id, so without one nothing is written; any failure while
            // writing is swallowed.
            if (TextUtils.isEmpty(userId)) return;
            KeyValueStore2 sp = StorageFactory.getPreferences(userId, "openadsdk_c_name");
            if (sp != null) {
                sp.putString("c_c_t_n", name);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 读取名称，优先使用内存缓存
     * @return 名称，不存在时返回null
     */
    public static String loadName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "196112")) {
            return (String) ipChange.ipc$dispatch(
                "196112",
                new Object[0]
            );
        }

        if (!TextUtils.isEmpty(cachedName)) {
            return cachedName;
        }
        try {
            String userId = AppConfig2.getInstance().getUserId();
            if (TextUtils.isEmpty(userId)) return null;
            KeyValueStore2 sp = StorageFactory.getPreferences(userId, "openadsdk_c_name");
            if (sp == null) return null;
            String cName = sp.getString("c_c_t_n", (String) null);
            // Only a non-empty stored value is cached, so an empty result leaves the next call to
            // read storage again.
            if (!TextUtils.isEmpty(cName)) {
                cachedName = cName;
            }
        } catch (Throwable ignored) {
        }
        return cachedName;
    }
}
