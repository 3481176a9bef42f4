/*
 * Lazily caches three shared Android Handlers (main, background and io) in static volatile fields,
 * filling each on first request from the ThreadService that ConfigHub returns for
 * "thread_service". Each getter first lets an installed IpChange take over the call under its own
 * key, and otherwise returns the cached handler.
 */
package com.lorradex.handler;

import android.os.Handler;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.proxy.ThreadService;

@VersionInfo(version = {0, 1, 660, 257})
public class MainHandler2 {
    private static transient IpChange $ipChange;
    public static volatile Handler backgroundHandler;
    public static volatile Handler ioHandler;
    public static volatile Handler mainHandler;

    public static Handler getMainHandler() {
        IpChange ipChange = $ipChange;
        // When support accepts this key, the dispatched result is returned and the caching below
        // is skipped.
        if (AndroidInstantRuntime.support(ipChange, "200570")) {
            return (Handler) ipChange.ipc$dispatch("200570", new Object[0]);
        }
        // Two threads may both see null and fetch; volatile makes the last write visible to all
        // threads.
        if (mainHandler == null) {
            Handler backupHandler = ((ThreadService) ConfigHub.get("thread_service")).getMainHandler();
            // A null from the service leaves the field null, so the next call asks the service
            // again.
            if (backupHandler != null) {
                mainHandler = backupHandler;
            }
        }
        return mainHandler;
    }

    // The main-thread handler under the name most callers use.
    public static Handler getHandler() {
        return getMainHandler();
    }

    public static Handler getBackgroundHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200520")) {
            return (Handler) ipChange.ipc$dispatch("200520", new Object[0]);
        }
        if (backgroundHandler == null) {
            // Stored without a null check, but a null result is fetched again on the next call
            // anyway.
            backgroundHandler = ((ThreadService) ConfigHub.get("thread_service")).getBackgroundHandler();
        }
        return backgroundHandler;
    }

    public static Handler getIoHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "200531")) {
            return (Handler) ipChange.ipc$dispatch("200531", new Object[0]);
        }
        if (ioHandler == null) {
            Handler backupHandler = ((ThreadService) ConfigHub.get("thread_service")).getIoHandler();
            if (backupHandler != null) {
                ioHandler = backupHandler;
            }
        }
        return ioHandler;
    }
}
