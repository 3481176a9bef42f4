package com.lorradex.mainthread;

/**
 * A callback that delivers its calls on the main thread, and tells when it was made.
 */
public interface MainThreadCallback {
    /** Wall-clock time at construction, in milliseconds. */
    long getCreateTime();
}
