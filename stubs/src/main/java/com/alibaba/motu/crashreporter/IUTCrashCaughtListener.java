// Stand-in for the crash reporter SDK (com.alibaba.motu.crashreporter): its report server is not had here, so reports go to the device log.
package com.alibaba.motu.crashreporter;

import java.util.Map;

/** Adds the app's own facts to the report of a crash. */
public interface IUTCrashCaughtListener {
    Map<String, Object> onCrashCaught(Thread thread, Throwable error);
}
