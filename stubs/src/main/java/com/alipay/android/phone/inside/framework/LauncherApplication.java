/*
 * Stand-in for the payment SDK's application holder (com.alipay.android.phone.inside.framework.LauncherApplication):
 * a Context over the running app's Application. The host may set the one static field (as
 * InsideRpcInit does by reflection); until then the Application is taken from the process itself.
 */
package com.alipay.android.phone.inside.framework;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

public final class LauncherApplication extends ContextWrapper {
    private static Application application;

    private LauncherApplication(Application application) {
        super(application);
    }

    public static synchronized Application getApplication() {
        if (application == null) {
            try {
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return application;
    }

    public static LauncherApplication a() {
        return new LauncherApplication(getApplication());
    }

    public static Application getInstance() {
        return getApplication();
    }

    public static Context getContext() {
        return getApplication();
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().unregisterActivityLifecycleCallbacks(callbacks);
    }
}
