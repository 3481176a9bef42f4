/*
 * Holds process-wide references to the bridge, host, context provider, access level and callback
 * in one shared instance reached through getInstance. Each field is written and read on its own,
 * so a reader sees null for any field not yet set and may see one field updated before another.
 */
package com.lorradex.er;

import com.lorradex.bridge3.GlobalAccessLevel;
import com.lorradex.zs.VersionInfo;

/**
 * SDK 内部全局静态场中枢。
 * <p>
 * 持有 Host、Bridge、ContextProvider、GlobalAccessLevel、Callback2 的全局单例引用，
 * 所有字段使用 {@code volatile} 保证多线程可见性。
 *
 * @see Host
 * @see ContextProvider
 */
@VersionInfo(value = {0, 1, 693, 39})
public class RuntimeHub {
    public volatile Bridge bridge;
    public volatile Host host;
    public volatile ContextProvider appContext;
    public volatile GlobalAccessLevel accessLevel;
    public volatile Callback2 callback;
    // Created when the class is initialized, so getInstance needs no lock or null check.
    public static RuntimeHub INSTANCE=new RuntimeHub();
    // The private constructor keeps callers on the shared instance.
    private RuntimeHub(){}

    public static RuntimeHub getInstance() {
        return INSTANCE;
    }

    public void setBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    // AppContextUtils reads the host through this getter, so a null host makes its context and
    // readiness calls return null and false.
    public Host getHost() {
        return host;
    }

    public void setAppContext(ContextProvider appContext) {
        this.appContext = appContext;
    }

    public ContextProvider getAppContext(){
        return appContext;
    }

    public void setAccessLevel(GlobalAccessLevel accessLevel) {
        this.accessLevel = accessLevel;
    }

    public GlobalAccessLevel getAccessLevel(){
        return accessLevel;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    public Callback2 getCallback() {
        return callback;
    }
}
