/*
 * Persists a set of module names in the SharedPreferences file flexa_split_install_internal under
 * the key deferred_uninstall_module_list. addModules reads the current set through getModules,
 * merges in the new names, and writes the set back only if something was added. Both methods are
 * synchronized on the instance, so on one object a caller's read-merge-write is not interleaved
 * with another call.
 */
package com.alibaba.android.split.core.splitinstall;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Stage the modules that want to be uninstalled deferred.
 */
public final class DeferredunInstallLocalCache {
    private static transient IpChange $ipChange;
    private final Context mContext;

    public DeferredunInstallLocalCache(Context context) {
        this.mContext = context;
    }

    final synchronized void addModules(Collection<String> collection) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167935")) {
            ipChange.ipc$dispatch("167935", new Object[]{this, collection});
            return;
        }
        Set<String> modules = getModules();
        boolean changed = false;
        for (String module : collection) {
            // Set.add returns false for a name already present, so duplicates do not count as a
            // change, and adding only known names writes nothing.
            if (modules.add(module)) {
                changed = true;
            }
        }
        if (changed) {
            // apply writes to disk asynchronously, while the in-memory preferences show the new
            // set at once.
            getSp().edit().putStringSet("deferred_uninstall_module_list", modules).apply();
        }
    }

    final synchronized Set<String> getModules() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167950")) {
            return (Set) ipChange.ipc$dispatch("167950", new Object[]{this});
        }
        Set<String> hashSet = new HashSet<>();
        try {
            Set<String> set = getSp().getStringSet("deferred_uninstall_module_list", new HashSet<String>());
            // A null stored value falls back to a fresh empty set. Any exception, such as a
            // ClassCastException when the key holds another type, also yields an empty set.
            return set == null ? new HashSet<String>() : set;
        } catch (Exception e) {
            return hashSet;
        }
    }

    private SharedPreferences getSp() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167959")) {
            return (SharedPreferences) ipChange.ipc$dispatch("167959", new Object[]{this});
        }
        // Mode 0 is Context.MODE_PRIVATE.
        return this.mContext.getSharedPreferences("flexa_split_install_internal", 0);
    }
}
