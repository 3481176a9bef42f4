package com.lorradex.proxy;

/**
 * The host's view of the current process, registered as "app_process".
 */
public interface ProcessInfo {

    // Whether the current process is the app's main process.
    boolean isEnabled();

    // The current process name, e.g. "pkg:push" for the push process.
    String getName();
}
