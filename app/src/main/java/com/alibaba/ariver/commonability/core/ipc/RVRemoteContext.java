/*
 * Keeps one process-wide instance of remote-call state: a readiness flag, a map from long tokens
 * to callbacks, and a long counter, all using thread-safe types so threads can share them.
 */
package com.alibaba.ariver.commonability.core.ipc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds context variables for remote calls.
 *
 */

public class RVRemoteContext {

    public static final RVRemoteContext INSTANCE;

    public final AtomicBoolean remoteReady = new AtomicBoolean();

    public final Map<Long, RemoteCallback> remoteCallbackMap = new ConcurrentHashMap<>();

    public final AtomicLong remoteTokenCounter = new AtomicLong();

    static {
        ReportUtil.addClassCallTime(1859140661);
        // Set once, during static initialization, after the ReportUtil call.
        INSTANCE = new RVRemoteContext();
    }

    /**
     * Private, so outside code cannot create other instances.
     */
    private RVRemoteContext() {
    }
}
