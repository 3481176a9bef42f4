/*
 * Stand-in for the crash reporter's UncaughtExceptionIgnore: claims an uncaught exception of a
 * background thread that the app should survive.
 */
package com.taobao.android.tcrash.core.ignores;

public interface UncaughtExceptionIgnore {
    boolean uncaughtExceptionIgnore(Thread thread, Throwable throwable);
}
