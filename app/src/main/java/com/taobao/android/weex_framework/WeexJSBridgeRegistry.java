/*
 * Keeps a process-wide map from namespace to bridge factory; register adds or replaces entries,
 * get looks them up, and registerToNative announces every namespace to native code.
 */
package com.taobao.android.weex_framework;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.weex_framework.jni.MUSCommonNativeBridge;

import java.util.concurrent.ConcurrentHashMap;

public class WeexJSBridgeRegistry {

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException.
     */
    private static final ConcurrentHashMap<String, IWeexJSBridgeFactory> SETS = new ConcurrentHashMap<>();

    public static void register(@NonNull String ns, @NonNull IWeexJSBridgeFactory factory) {
        SETS.put(ns, factory);
    }

    @Nullable
    public static IWeexJSBridgeFactory get(String ns) {
        return SETS.get(ns);
    }

    public static boolean registerToNative() {
        for (String ns : SETS.keySet()) {
            // Stops at the first failing namespace; ones already sent stay registered. An empty
            // map returns true.
            if (!MUSCommonNativeBridge.registerJSBridge(ns)) {
                return false;
            }
        }
        return true;
    }
}
