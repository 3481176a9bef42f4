/*
 * Holds no state of its own: the binding and release behaviour lives in ComponentBinder and
 * OKProvider, which are reached through static pass-through methods.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.ele.component2.ComponentBinder;
import me.ele.component2.OKProvider;

/**
 * The watch and unwatch calls forward to ComponentBinder or OKProvider, binding an object to the
 * lifetime of the given owner.
 */
@Deprecated
public class ObjectWatcherUtils {
    public static void watchFragment(Fragment fragment) {
        ComponentBinder.bind(fragment);
    }

    public static void watchActivity(Activity activity) {
        ComponentBinder.bind(activity);
    }

    public static void watchView(View view) {
    }

    /**
     * Binds to the application returned by BaseApplication.get(), so the object is tied to the
     * process-wide owner rather than to a screen.
     */
    public static void watchObject(Object object) {
        ComponentBinder.bind(object, BaseApplication.get());
    }

    /**
     * A null application is ignored rather than passed on, so the object is simply not bound. The
     * Activity and Fragment variants below follow the same rule.
     */
    public static void watchObjectWithApplication(Object object,  Application application) {
        if (application != null)
            ComponentBinder.bind(object, application);
    }

    public static void watchObjectWithView(Object object,  View view) {
    }

    public static void watchObjectWithActivity(Object object, Activity activity) {
        if (activity != null)
            ComponentBinder.bind(object, activity);
    }

    public static void watchObjectWithFragment(Object object, Fragment fragment) {
        if (fragment != null)
            ComponentBinder.bind(object, fragment);
    }

    public static void watchDialog(Dialog dialog) {
    }

    public static void watchObjectWithDialog(Object object, Dialog dialog) {
    }

    /**
     * Both unwatch methods are static synchronized on the class lock, so an Activity release and a
     * Fragment release never run at the same time.
     */
    public static synchronized void unwatchActivity(Activity activity) {
        OKProvider.releaseActivity(activity);
    }

    public static synchronized void unwatchFragment(Fragment fragment) {
        OKProvider.releaseFragment(fragment);
    }

    public static void unwatchObjectWithActivity(Object object, Activity activity) {
    }

    public static void releaseActivity(Activity activity) {
    }
}
