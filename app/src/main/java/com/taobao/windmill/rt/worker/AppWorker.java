package com.taobao.windmill.rt.worker;

import java.util.Map;

/**
 * Runs a mini app's logic JS: loads the app framework, creates the app's JS context, and passes
 * messages between it and the pages.
 */
public interface AppWorker {

    void onLifecycleCallback();

    void initFramework(String appId, String appJsPath, String appFilePath, Map<String, Object> initParams);

    void createContext(String appId, String jsPath, Map<String, Object> initParams);

    void execJs(String js);

    void onMessage();

    void postMessage();

    void terminate();

    /**
     * Told when the worker's JS fails.
     */
    interface WorkerStateListener {

        void onException(String errCode, String function, String exception);

        void onError(String code, String msg);
    }
}
