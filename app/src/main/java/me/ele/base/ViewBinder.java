package me.ele.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.Fragment;

import me.ele.component2.Injector;

/**
 * Binds a target's views and listeners from a source ({@link ViewInjector}) and fills its injected
 * members from the scope it lives in: its activity or fragment, the activity of a view, else the
 * application ({@link Injector}). The one-argument forms take the target as its own source.
 */
public class ViewBinder {

    protected ViewBinder() {
    }

    /** Binds the target's views from the source, then injects its members. */
    public static void inject(Object target, Object source) {
        ViewInjector.inject(target, source);
        injectMembers(target);
    }

    public static void inject(Object target) {
        inject(target, target);
    }

    public static void bind(Object target) {
        inject(target);
    }

    public static void bind(Object target, Object source) {
        inject(target, source);
    }

    public static void a(Object target) {
        inject(target);
    }

    public static void a(Object target, Object source) {
        inject(target, source);
    }

    /** Binds only the target's views from the source. */
    public static void bindView(Object target, Object source) {
        ViewInjector.inject(target, source);
    }

    public static void bindViews(Object target, Object source) {
        bindView(target, source);
    }

    public static void bindViews(Object target) {
        bindView(target, target);
    }

    public static void injectViews(Object target, Object source) {
        bindView(target, source);
    }

    /** Fills only the target's injected members, from the scope it lives in. */
    public static void injectMembers(Object target) {
        if (target instanceof Activity) {
            Injector.inject(target, (Activity) target);
        } else if (target instanceof Fragment) {
            Injector.inject(target, (Fragment) target);
        } else {
            Activity activity = target instanceof View ? activityOf(((View) target).getContext()) : null;
            if (activity != null) {
                Injector.inject(target, activity);
            } else {
                Injector.inject(target, BaseApplication.get());
            }
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
