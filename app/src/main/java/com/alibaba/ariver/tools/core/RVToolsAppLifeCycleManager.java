package com.alibaba.ariver.tools.core;

/** Keeps the callbacks that hear debugged apps go to the background or exit. */
public interface RVToolsAppLifeCycleManager {

    void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);

    void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);
}
