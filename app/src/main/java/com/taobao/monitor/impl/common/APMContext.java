package com.taobao.monitor.impl.common;

import com.taobao.monitor.impl.trace.DispatcherManager;
import com.taobao.monitor.impl.trace.IDispatcher;

/**
 * The monitoring context of the process: where its parts find the dispatchers by name.
 */
public class APMContext {

    public static IDispatcher getDispatcher(String name) {
        return DispatcherManager.getDispatcher(name);
    }
}
