// Plain stand-in for the mini-app V8 script worker: no script engine runs here, so scripts are not executed and
// lookups answer nothing.
package com.alibaba.ariver.v8worker;

import android.os.Handler;

import com.alibaba.triver.mc.WorkerReadyListener;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.jsi.standard.JSContext;

public class V8Worker {

    public String getUserAgent() { return null; }

    public void doInjectStartupParamsAndPushWorker() { }

    public void beforeAppXExecute() { }

    public void setRenderReady() { }

    public void doExecuteScript(String script, String fileName, JSContext jsContext) { }

    public void loadPlugin(String pluginName) { }

    public JsApiHandler createJsApiHandler() { return null; }

    public ImportScriptsCallback createImportScriptCallback(App app, V8Worker worker) { return null; }

    public void setApp(App app) { }

    public void terminate() { }

    public String getPluginUrl(String pluginName) { return null; }

    public boolean tryPostMessageByMessageChannel(int enc, String str) { return false; }

    public void prepareMessageChannel(Page page) { }

    public void onPageCreate(Page page) { }

    public boolean isMessageChannelEnabled() { return false; }

    public void onAlipayJSBridgeReady() { }

    public Object waitIfAppPaused() { return null; }

    public boolean isReleased() { return false; }

    public boolean isAppxLoaded() { return false; }

    public String getAppxWorkerJsUrl() { return null; }

    public JsApiHandler getJsApiHandler() { return null; }

    public JSContext getAppxJSContext() { return null; }

    public Object executeScript(String p0, String p1, JSContext p2) { return null; }

    public boolean mAppxLoaded;

    public long mAppxWorkerJsCost;

    public String getWorkerId() { return null; }

    public App getApp() { return null; }

    public Handler getWorkerHandler() { return null; }

    public boolean mFullLogMsg;

    public Object markRenderPostMsg() { return null; }

    public Object doSendMessageToWorker(String p0, String p1, String p2, Object p3) { return null; }

    public boolean isWorkerReady() { return false; }

    public Object markWorkerPostMsg() { return null; }

    public String getAppId() { return null; }

    public Object registerWorkerReadyListener(WorkerReadyListener p0) { return null; }
}
