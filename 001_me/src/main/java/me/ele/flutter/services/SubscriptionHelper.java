/*
 * Registers a MethodHandler with CommonService under every key it reports, and removes those
 * registrations key by key.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import java.util.Set;

public class SubscriptionHelper {
    public static void register(MethodHandler handler) {
        if (handler == null) {
            return;
        }
        Set<String> keys = handler.getKeys();
        if (keys.isEmpty()) {
            return;
        }
        // An empty key ends registration at once, so keys iterated before it stay registered and
        // the rest are skipped.
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                return;
            }
            CommonService.registerHandler(key, handler);
        }
    }

    public static void unregister(MethodHandler handler) {
        if (handler == null) {
            return;
        }
        Set<String> keys = handler.getKeys();
        if (keys.isEmpty()) {
            return;
        }
        for (String key : keys) {
            // Unlike register, an empty key here is only skipped by unregisterKey, and the loop
            // goes on with the remaining keys.
            unregisterKey(key);
        }
    }

    public static void unregisterKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        CommonService.unregisterHandler(key);
    }
}
