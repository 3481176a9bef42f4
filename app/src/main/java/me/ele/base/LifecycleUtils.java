/*
 * Static helpers that hand objects to Injector for injection and to ProviderScope for release. A
 * Fragment or Activity is injected on its own. Any other object is injected against an
 * Application, Activity or Fragment source, which defaults to BaseApplication.get(). Overloads are
 * picked by static type, so a Dialog or View argument reaches an empty method and nothing is
 * injected.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.ele.component2.Injector;
import me.ele.component2.ProviderScope;

@Deprecated
public class LifecycleUtils {

    public static void watch(Fragment fragment) {
        Injector.inject(fragment);
    }

    public static void watch(Activity activity) {
        Injector.inject(activity);
    }

    public static void watch(Object fromObject) {
        Injector.inject(fromObject, BaseApplication.get());
    }

    public static void watch(Object fromObject, Application from) {
        // A null source makes the call do nothing rather than reach Injector.
        if (from != null) {
            Injector.inject(fromObject, from);
        }
    }

    public static void watch(Object fromObject, Activity from) {
        if (from != null) {
            Injector.inject(fromObject, from);
        }
    }

    public static void watch(Object fromObject, Fragment from) {
        if (from != null) {
            Injector.inject(fromObject, from);
        }
    }

    /**
     * Both release methods are static synchronized, so they share the class lock and only one
     * release runs at a time.
     */
    public synchronized static void release(Fragment fragment) {
        ProviderScope.releaseFragment(fragment);
    }

    public synchronized static void release(Activity activity) {
        ProviderScope.releaseActivity(activity);
    }

    // Intentionally empty.
    public static void watch(Dialog dialog) {
    }

    // Intentionally empty.
    public static void watch(View view) {
    }

    // Intentionally empty.
    public static void watch(Object fromObject, View from) {
    }

    // Intentionally empty.
    public static void watch(Object fromObject, Dialog from) {
    }

    // Intentionally empty.
    public static void release(Object fromObject, Activity from) {
    }

    // Intentionally empty.
    public static void release2(Activity activity) {
    }
}
