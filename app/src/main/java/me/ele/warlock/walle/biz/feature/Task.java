/*
 * Defines a runnable task whose default helper adds the current user id, the time in milliseconds
 * and the session id to a data map.
 */
package me.ele.warlock.walle.biz.feature;

import java.util.Map;

import me.ele.android.lwalle.WalleInitializer;
import me.ele.warlock.walle.util.Utils;

interface Task {
    void run();

    /**
     * The map must be mutable, and put replaces any values already stored under these three keys.
     */
    default void appendData(Map<String, Object> data) {
        data.put("userId", WalleInitializer.getUserProvider().getUserId());
        data.put("timestamp", System.currentTimeMillis());
        data.put("sessionId", Utils.getUtSessionId());
    }
}
