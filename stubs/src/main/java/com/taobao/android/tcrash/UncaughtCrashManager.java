// Stand-in for the crash reporter's manager type (com.taobao.android.tcrash.UncaughtCrashManager).
package com.taobao.android.tcrash;

/** What collects uncaught crashes of the process. */
public interface UncaughtCrashManager {
}
