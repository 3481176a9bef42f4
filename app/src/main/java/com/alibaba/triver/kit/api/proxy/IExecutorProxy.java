package com.alibaba.triver.kit.api.proxy;

import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.Proxiable;

/** The host's handler threads, by name. */
public interface IExecutorProxy extends Proxiable {
    HandlerThread getHandlerThread(String name);
}
