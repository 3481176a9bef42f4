package com.taobao.android.tcrash.core;

import java.io.File;
import java.util.Map;

/**
 * Writes the crash file of one uncaught JVM exception, with the extra content of the listeners.
 */
public interface TCrashJvmFileBuilder {
    File build(Thread thread, Throwable throwable, Map<String, Object> extra);
}
