package com.ut.mini.crashhandler;

import java.util.Map;

/**
 * Asked for extra fields to log with a caught crash.
 */
public interface IUTCrashCaughtListner {

    Map<String, Object> onCrashCaught(Thread thread, Throwable error);
}
