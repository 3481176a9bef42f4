package com.taobao.monitor.terminator.impl;

/**
 * Turns one object into another form.
 */
public interface ObjectTransfer<F, T> {
    T transfer(F from);
}
