/*
 * Registered as Application activity lifecycle callbacks, it keeps two flags that start true and a
 * list of listeners whose interface has only foreground and background callbacks. Every callback,
 * accessor and static factory is native, and a private static field can hold a shared instance.
 */
package me.ele.paganini.guard.apps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public static final String TAG = "me.ele.paganini.c.b.d.a.c";
    public static final long DELAY_MS = 500L;
    private static ForegroundMonitor instance;
    private boolean foreground = true;
    private boolean started = true;
    /**
     * Copy-on-write, so iteration walks a snapshot and listeners may be added or removed during a
     * notification pass without a ConcurrentModificationException; each write copies the array.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();

    // loads the protected native implementations of this class
    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public static native ForegroundMonitor a(Application app);

    public static native ForegroundMonitor a();

    public static native ForegroundMonitor a(Context ctx);

    public static native ForegroundMonitor b(Application app);

    public native void a(ForegroundListener listener);

    public native void b(ForegroundListener listener);

    public native boolean b();

    public native boolean c();

    @Override
    public native void onActivityCreated(Activity activity, Bundle savedInstanceState);

    @Override
    public native void onActivityStarted(Activity activity);

    @Override
    public native void onActivityResumed(Activity activity);

    @Override
    public native void onActivityPaused(Activity activity);

    @Override
    public native void onActivityStopped(Activity activity);

    @Override
    public native void onActivitySaveInstanceState(Activity activity, Bundle outState);

    @Override
    public native void onActivityDestroyed(Activity activity);

    /**
     * Both methods take no arguments, so a listener learns only the direction of a change, not
     * which activity caused it.
     */
    public interface ForegroundListener {

        void onForeground();

        void onBackground();
    }
}
