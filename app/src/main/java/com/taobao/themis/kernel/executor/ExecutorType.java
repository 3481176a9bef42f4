package com.taobao.themis.kernel.executor;

/**
 * The kinds of thread the kernel runs its work on.
 */
public enum ExecutorType {
    UI,
    URGENT_DISPLAY,
    URGENT,
    NORMAL,
    IO,
    NETWORK,
    IDLE
}
