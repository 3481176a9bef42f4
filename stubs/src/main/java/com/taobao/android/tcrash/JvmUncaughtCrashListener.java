// Stand-in for the crash reporter's listener (com.taobao.android.tcrash.JvmUncaughtCrashListener).
package com.taobao.android.tcrash;

import java.util.Map;

/** Asked for extra report lines when a Java thread dies of an uncaught throwable. */
public interface JvmUncaughtCrashListener {
    Map<String, Object> onJvmUncaughtCrash(Thread thread, Throwable throwable);
}
