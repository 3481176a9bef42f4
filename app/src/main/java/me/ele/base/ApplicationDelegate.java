/*
 * Base for objects that take Application lifecycle hooks: it holds the BaseApplication given at
 * construction, hands it out through getApplication, and gives every hook an empty body, so a
 * subclass overrides only the stages it needs.
 */
package me.ele.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public abstract class ApplicationDelegate {
    protected BaseApplication application;

    public ApplicationDelegate(BaseApplication application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    protected void attachBaseContext(Context base) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onCreate() {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }
}
