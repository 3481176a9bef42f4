package com.taobao.windmill.rt.module;

import java.util.Map;

/**
 * The pending result of one bridge call that a mini-app's script made: the ids that name the call
 * and, once settled, whether it succeeded and its data. It settles once; later calls are ignored.
 * Handing the result back to the script is the runtime's work, and the runtime is not had here.
 */
public class Promise {

    public final String instanceId;
    public final String clientId;
    public final String bridgeName;
    public final String methodName;
    public final String callbackId;

    private boolean mSettled;
    private boolean mResolved;
    private Map<String, Object> mResult;

    public Promise(String instanceId, String clientId, String bridgeName, String methodName, String callbackId) {
        this.instanceId = instanceId;
        this.clientId = clientId;
        this.bridgeName = bridgeName;
        this.methodName = methodName;
        this.callbackId = callbackId;
    }

    public synchronized void resolve(Map<String, Object> result) {
        settle(true, result);
    }

    public synchronized void reject(Map<String, Object> result) {
        settle(false, result);
    }

    private void settle(boolean resolved, Map<String, Object> result) {
        if (mSettled) {
            return;
        }
        mSettled = true;
        mResolved = resolved;
        mResult = result;
    }

    public synchronized boolean isSettled() {
        return mSettled;
    }

    /** Whether the call succeeded; false while it is pending or when it failed. */
    public synchronized boolean isResolved() {
        return mResolved;
    }

    /** The data it settled with; null while pending. */
    public synchronized Map<String, Object> getResult() {
        return mResult;
    }
}
