package com.alibaba.android.initscheduler;

/**
 * State of an init flow for one action type.
 */
public enum InitStatus {
    NONE,
    UNSTART,
    INITING,
    INITED
}
