package com.alibaba.doraemon;

/**
 * Priority of a pool task; a later constant runs first.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
