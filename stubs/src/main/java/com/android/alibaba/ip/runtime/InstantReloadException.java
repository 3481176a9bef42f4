/*
 * Stand-in for the hot-patch runtime's InstantReloadException: what a class's ipc$super throws when
 * asked for a method that it does not have.
 */
package com.android.alibaba.ip.runtime;

public class InstantReloadException extends Exception {

    public InstantReloadException(String message) {
        super(message);
    }
}
