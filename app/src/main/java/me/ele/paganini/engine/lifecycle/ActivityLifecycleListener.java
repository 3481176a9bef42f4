/*
 * Forwards each of the seven lifecycle callbacks it overrides to native code. Nothing is received
 * until an instance is registered with Application.registerActivityLifecycleCallbacks, and the
 * platform then invokes the callbacks on the main thread. The static block loads the library when
 * the class is first initialized, before any callback can fire.
 */
package me.ele.paganini.engine.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public ActivityLifecycleListener() {
    }

    @Override
    public native void onActivityCreated(Activity activity, Bundle bundle);

    @Override
    public native void onActivityDestroyed(Activity activity);

    @Override
    public native void onActivityPaused(Activity activity);

    @Override
    public native void onActivityResumed(Activity activity);

    @Override
    public native void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    @Override
    public native void onActivityStarted(Activity activity);

    @Override
    public native void onActivityStopped(Activity activity);

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }
}
