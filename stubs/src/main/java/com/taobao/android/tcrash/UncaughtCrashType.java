// Stand-in for the crash reporter's crash kinds (com.taobao.android.tcrash.UncaughtCrashType).
package com.taobao.android.tcrash;

/** Which crashes a header goes with. */
public enum UncaughtCrashType {
    ALL,
    JAVA_ONLY,
    NATIVE_ONLY
}
