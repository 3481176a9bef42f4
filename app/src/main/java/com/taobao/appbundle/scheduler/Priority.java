package com.taobao.appbundle.scheduler;

/**
 * Task priority. A higher ordinal runs first, so IMMEDIATE comes ahead of HIGH, MEDIUM and LOW.
 */
public enum Priority {
    LOW,
    MEDIUM,
    HIGH,
    IMMEDIATE
}
