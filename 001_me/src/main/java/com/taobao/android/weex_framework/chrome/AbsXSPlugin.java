/*
 * Base class for debugger plugins: the server side calls the final methods create,
 * dispatchConnect, dispatchMessage, dispatchDisconnect, notified and destroy, which forward to the
 * abstract hooks a subclass implements. create records the scope object and the info returned by
 * onCreate, and setServer attaches the server, so getScope, getInfo and getServer return null
 * until those have run.
 */
package com.taobao.android.weex_framework.chrome;

import com.taobao.android.weex_framework.chrome.impl.XSServerImpl;
import com.taobao.android.weex_framework.util.MUSLog;

import java.util.Map;

public abstract class AbsXSPlugin {
    private XSServerImpl mServer;
    private XSPluginInfo mInfo;
    private Object mScope;

    public abstract String[] registerMethod();

    /**
     * Called just before the plugin starts working.
     */
    public abstract XSPluginInfo onCreate(Object scope, Map<String, Object> params);
    public abstract void onDestroy();
    public abstract void onConnect();
    public abstract void onDisconnect();
    public abstract void onMessage(XSMessage msg);
    public abstract int getStickyMsgCacheSize();
    public abstract void onNotified(String type, String toId, Map<String, Object> info);
    public abstract boolean isMainThread();

    public final void setServer(XSServerImpl server) {
        this.mServer = server;
    }

    public final XSServer getServer() {
        return this.mServer;
    }

    public XSPluginInfo getInfo() {
        return mInfo;
    }

    /**
     * Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
     * inside this method.
     */
    public <T> T getScope() {
        return (T)mScope;
    }

    public final XSPluginInfo create(Object scopeModule, Map<String, Object> params) {
        // The scope is stored before onCreate runs, so getScope already returns it inside the
        // hook.
        mScope = scopeModule;
        mInfo = onCreate(scopeModule, params);
        return mInfo;
    }

    public final void notified(String type, String toId, Map<String, Object> info) {
        onNotified(type, toId, info);
    }

    public final void dispatchConnect() {
        // Any Throwable from the hook is logged and swallowed here, while dispatchDisconnect
        // catches only Exception and notified and destroy let everything propagate to the caller.
        try{
            onConnect();
        }catch (Throwable throwable){
            MUSLog.e(XSDebugger.LOG_TAG, "dispatchConnect error", throwable);
        }
    }

    public final void dispatchMessage(XSMessage msg) {
        try{
            onMessage(msg);
        }catch (Throwable throwable){
            MUSLog.e(XSDebugger.LOG_TAG, "dispatchMessage error", throwable);
        }
    }

    public final void dispatchDisconnect() {
        try {
            onDisconnect();
        }catch (Exception e){
            MUSLog.e(XSDebugger.LOG_TAG, "dispatchDisconnect error",e);
        }
    }

    public final void destroy() {
        onDestroy();
    }
}
