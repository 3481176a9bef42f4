/*
 * Default IExecutorProxy that returns a new, unstarted HandlerThread with the requested name on
 * each call; the caller owns it and must start it before using its looper.
 */
package com.alibaba.triver.kit.api.proxy.impl;

import android.os.HandlerThread;

import com.alibaba.triver.kit.api.proxy.IExecutorProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DefaultExecutorProxyImpl implements IExecutorProxy {
    private static transient IpChange $ipChange;

    @Override
    public HandlerThread getHandlerThread(String name) {
        if (AndroidInstantRuntime.support($ipChange, "174632")) {
            return (HandlerThread) $ipChange.ipc$dispatch("174632", new Object[]{this, name});
        } else {
            return new HandlerThread(name);
        }
    }
}
