/*
 * Stand-in for the thread-pool SDK's ExecutorConfig: the global switches of the pool watcher.
 * FAKE is 2 when pools are checked and may be faked (any other value leaves pools alone);
 * KEEP_ALIVE_TIME_MILLS caps the keep-alive of faked pools' core threads.
 */
package com.taobao.android.tbexecutor.config;

public class ExecutorConfig {
    public static volatile int FAKE = 0;
    public static volatile long KEEP_ALIVE_TIME_MILLS = 10_000L;
}
