/*
 * Routes a host context's preferences, package-manager, receiver and directory calls through
 * static helpers, most of which forward to ContextImplHook. init fixes the base context's flags,
 * then opens one SharedPreferences for each name in sCachedList through the caller's Getter and
 * caches it under the name's hash code. getSharedPreferences returns that cached instance, or
 * falls back to the same Getter. ContextGetter gives the hook the host's super implementations of
 * the receiver and directory calls.
 */
package com.taobao.android.job.core.knife.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.taobao.android.job.core.knife.delegate.ContextImplHook;
import com.taobao.android.job.core.knife.delegate.LocalPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.ele.altriax.launcher.common.AltriaXTrace;

public class IOKnife {
    /**
     * Filled by init and keyed by the String hash code of each name, so two names with equal hash
     * codes share one slot and the later put wins.
     */
    private static final SparseArray<SharedPreferences> sSharedPreferences = new SparseArray<>();
    /**
     * Names whose preferences init opens ahead of time, in list order.
     */
    private static final List<String> sCachedList = new ArrayList<>(128);

    static {
        AltriaXTrace.beginSection("IOKnife#cinit");
        AltriaXTrace.endSection();
    }

    /**
     * 预先准备部分数据
     *
     * @param baseContext base context
     * @param getter      处理通用方法
     */
    public static void init(Context baseContext, Getter getter) {
        try {
            AltriaXTrace.beginSection("IOKnife#init");

            ContextImplHook.fixFlags(baseContext);
            for (String key : sCachedList) {
                // Every prefetched entry is opened in private mode, whatever mode a later
                // getSharedPreferences call asks for.
                sSharedPreferences.put(key.hashCode(), getter.get(baseContext, key, Context.MODE_PRIVATE));
            }
        } finally {
            AltriaXTrace.endSection();
        }
    }

    public static PackageManager getPackageManager(PackageManager manager) {
        // Upper-casing lets "oppo" and "Oppo" match alike; these three brands get the real manager
        // back, all others get it wrapped in LocalPackageManager.
        String brand = Build.BRAND.toUpperCase();
        if (brand.equals("OPPO") || brand.equals("VIVO") || brand.equals("SAMSUNG")) {
            return manager;
        }
        return new LocalPackageManager(manager);
    }

    public static SharedPreferences getSharedPreferences(Context context, String key, int mode, Getter getter) {
        // A hit ignores context and mode and returns what init opened; a miss, such as a name not
        // in sCachedList or any call before init, goes to getter and the result is not cached.
        SharedPreferences sharedPreferences = sSharedPreferences.get(key.hashCode());
        if (sharedPreferences == null) {
            return getter.get(context, key, mode);
        }
        return sharedPreferences;
    }

    public static boolean startHookFileIPC() {
        return ContextImplHook.startHookFileIPC();
    }

    public static boolean endHookFileIPC() {
        return ContextImplHook.endHookFileIPC();
    }

    @Nullable
    public static Intent registerReceiver(ContextGetter getter, @Nullable BroadcastReceiver receiver, IntentFilter filter) {
        return ContextImplHook.registerReceiver(getter, receiver, filter);
    }

    public static void unregisterReceiver(ContextGetter getter, @Nullable BroadcastReceiver receiver) {
        ContextImplHook.unregisterReceiver(getter, receiver);
    }

    /**
     * Performs the actual preferences open, both for init's prefetch and for cache misses.
     */
    public interface Getter {
        SharedPreferences get(Context context, String key, int mode);
    }

    /**
     * Lets the hook reach the host context's super implementations; each static helper below
     * passes it through unchanged.
     */
    public interface ContextGetter {
        Intent registerSuperReceiver(@Nullable BroadcastReceiver receiver, IntentFilter filter);

        void unregisterSuperReceiver(@Nullable BroadcastReceiver receiver);

        File getSuperFilesDir();

        File[] getSuperExternalCacheDirs();

        File getSuperExternalCacheDir();

        File[] getSuperExternalFilesDirs(String type);
    }

    public static File getFilesDir(ContextGetter getter) {
        return ContextImplHook.getFilesDir(getter);
    }

    @Nullable
    public static File getExternalCacheDir(ContextGetter getter) {
        return ContextImplHook.getExternalCacheDir(getter);
    }

    public static File[] getExternalCacheDirs(ContextGetter getter) {
        return ContextImplHook.getExternalCacheDirs(getter);
    }

    public static File[] getExternalFilesDirs(ContextGetter getter, String type) {
        return ContextImplHook.getExternalFilesDirs(getter, type);
    }

    /**
     * Binds the calling thread to the fast cores and returns how many it is bound to. Binding
     * needs native support that this build does not carry, so the thread stays unbound: -1.
     */
    public static int bindCPU() {
        return -1;
    }
}
