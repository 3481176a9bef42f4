// Stand-in for the web container's offline package cache (android.taobao.windvane.packageapp): the container SDK and its package server are not had here.
package android.taobao.windvane.packageapp;

import android.content.Context;

/** Starts the offline packages; with no package server nothing is fetched, packages are only read (WVPackageAppRuntime). */
public class WVPackageAppManager {
    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();
    private volatile Context context;

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean initConfig) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
