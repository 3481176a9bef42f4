package com.taobao.pha.core.jsengine;

import com.taobao.pha.core.tabcontainer.AppContext;

/**
 * Creates the JS engine instances of PHA's workers and reports their errors.
 */
public interface IJSEngineHandler {

    IJSEngineInstance createInstance(String url, AppContext hostContext, IJSEngineInstance.IInitCallback callback);

    void reportJSError(String url, String error);

    boolean isJSEngineReady();

    boolean supportMultiProcess(String targetProcess);
}
