// Stand-in for the web view SDK's interface of the same name (com.uc.webview.export.internal.interfaces): the SDK is not had here;
// only the counting of statistics keys that the program calls.
package com.uc.webview.export.internal.interfaces;

import java.util.concurrent.ConcurrentHashMap;

/** The SDK's statistics. */
public interface IWaStat {
    /** Counts statistics events by key. */
    final class WaStat {
        private static final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

        private WaStat() {
        }

        /** Counts one more event of the given key. */
        public static void stat(String key) {
            if (key == null) {
                return;
            }
            counts.merge(key, 1, Integer::sum);
        }
    }
}
