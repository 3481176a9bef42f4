/*
 * Registers a ServiceHandler with CommonService under each channel key it reports, and removes
 * those registrations by key, either for one channel or for all of a handler's keys.
 */
package me.ele.flutter.services;

import android.text.TextUtils;

import java.util.Set;

public class ServiceBinder {

    public static void register(ServiceHandler handler) {
        if (handler == null) {
            return;
        }

        Set<String> channels = handler.getKeys();
        if (channels.isEmpty()) {
            return;
        }

        for (String channel : channels) {
            if (TextUtils.isEmpty(channel)) {
                // An empty key ends the whole registration here. Keys iterated before it stay
                // registered, and the rest are skipped, following the set's iteration order.
                return;
            }
            CommonService.registerHandler(channel, handler);
        }
    }

    public static void unregisterAll(ServiceHandler handler) {
        if (handler == null) {
            return;
        }

        Set<String> channels = handler.getKeys();
        if (channels.isEmpty()) {
            return;
        }

        for (String channel : channels) {
            unregister(channel);
        }
    }

    public static void unregister(String channel) {
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        CommonService.unregisterHandler(channel);
    }
}
