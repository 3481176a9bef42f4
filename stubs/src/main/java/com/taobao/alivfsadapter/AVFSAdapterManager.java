// Stand-in for the file cache SDK's set-up (com.taobao.alivfsadapter): the SDK is not had here.
package com.taobao.alivfsadapter;

import android.app.Application;

/** Holds the app that the file caches keep their folders in; set once by ensureInitialized. */
public class AVFSAdapterManager {
    private static final AVFSAdapterManager INSTANCE = new AVFSAdapterManager();
    private volatile Application application;

    public static AVFSAdapterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void ensureInitialized(Application application) {
        if (this.application == null && application != null) this.application = application;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }
}
