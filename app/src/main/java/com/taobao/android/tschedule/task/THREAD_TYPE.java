package com.taobao.android.tschedule.task;

/**
 * The thread a scheduled task runs on.
 */
public enum THREAD_TYPE {
    CURRENT,
    MAIN,
    BACKGROUND
}
