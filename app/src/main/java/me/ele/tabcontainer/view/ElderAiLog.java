/*
 * Logging helpers that tag every message with a fixed ElderAiPromote prefix and reduce errors to
 * their class name.
 */
package me.ele.tabcontainer.view;

import me.ele.base.log.LogUtil2;

public final class ElderAiLog {

    private ElderAiLog() {
    }

    public static void log(String message) {
        LogUtil2.info("ElderAiPromote", "[ElderAiPromote] " + message);
    }

    public static String describeError(Throwable error) {
        return error == null ? "unknown" : error.getClass().getSimpleName();
    }
}
