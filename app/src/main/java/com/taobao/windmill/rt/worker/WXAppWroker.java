/*
 * Forwards AppWorker framework initialisation and context creation unchanged to the
 * WMLBridgeManager singleton. The interface versions, which take no callback, send a null
 * ExecuteCallback, and the extra overloads let callers supply one.
 */
package com.taobao.windmill.rt.worker;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.windmill.bridge.ExecuteCallback;
import com.taobao.windmill.bridge.WMLBridgeManager;

import java.util.Map;

public class WXAppWroker implements AppWorker {
    static {
        // Executes once when the class loads, giving ReportUtil.addClassCallTime two fixed
        // numbers.
        ReportUtil.addClassCallTime(1726081960);
        ReportUtil.addClassCallTime(-1324885757);
    }

    @Override
    public void onLifecycleCallback() {

    }

    @Override
    public void initFramework(String appId, String appJsPath, String appFilePath, Map<String, Object> initParams) {
        // Calls the manager itself with a null callback rather than delegating to the overload
        // that follows.
        WMLBridgeManager.getInstance().initAppFramework(appId, appJsPath, appFilePath, initParams, null);
    }

    public void initFramework(String appId, String appJsPath, String appFilePath, Map<String, Object> initParams, ExecuteCallback executeCallback) {
        WMLBridgeManager.getInstance().initAppFramework(appId, appJsPath, appFilePath, initParams, executeCallback);
    }

    @Override
    public void createContext(String appId, String jsPath, Map<String, Object> initParams) {
        // Delegates to the local overload, so any change to that overload covers this
        // null-callback path as well.
        this.createContext(appId, jsPath, initParams, null);
    }

    public void createContext(String appId, String jsPath, Map<String, Object> initParams, ExecuteCallback executeCallback) {
        WMLBridgeManager.getInstance().createContext(appId, jsPath, initParams, executeCallback);
    }

    @Override
    public void execJs(String js) {

    }

    @Override
    public void onMessage() {

    }

    @Override
    public void postMessage() {

    }

    @Override
    public void terminate() {

    }
}
