// Stand-in for the crash reporter's report header (com.taobao.android.tcrash.UncaughtCrashHeader).
package com.taobao.android.tcrash;

/** Key/value lines that a crash report of one kind starts with. */
public interface UncaughtCrashHeader {
    void addHeaderInfo(String key, String value);
}
