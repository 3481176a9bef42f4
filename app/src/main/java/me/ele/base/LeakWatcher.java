/*
 * Static entry points that bind objects, fragments and activities to a lifecycle owner through
 * EventBinder, and release fragments and activities through OKProvider. Several methods have no
 * local body and act only when $ipChange takes the call. The watchObjectIn… variants bind only
 * when the given owner is non-null.
 */
package me.ele.base;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component2.EventBinder;
import me.ele.component2.OKProvider;

@Deprecated
public class LeakWatcher {
    private static transient IpChange $ipChange;

    /**
     * No local work; acts only when the call is dispatched.
     */
    public static void releaseActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83683")) {
            change.ipc$dispatch("83683", new Object[]{activity});
        }
    }

    /**
     * Binds the fragment through EventBinder.bindFragment.
     */
    public static void watchFragment(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83704")) {
            change.ipc$dispatch("83704", new Object[]{fragment});
            return;
        }
        EventBinder.bindFragment(fragment);
    }

    /**
     * The dialog, view and unwatch-in-activity variants have no local work; they act only when
     * dispatched.
     */
    public static void watchDialog(Dialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83692")) {
            change.ipc$dispatch("83692", new Object[]{dialog});
        }
    }

    public static void watchView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83688")) {
            change.ipc$dispatch("83688", new Object[]{view});
        }
    }

    /**
     * Binds the activity through EventBinder.bindActivity.
     */
    public static void watchActivity(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83705")) {
            change.ipc$dispatch("83705", new Object[]{activity});
            return;
        }
        EventBinder.bindActivity(activity);
    }

    /**
     * Always binds to the application that BaseApplication.get returns.
     */
    public static void watchObject(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83708")) {
            change.ipc$dispatch("83708", new Object[]{obj});
            return;
        }
        EventBinder.bindToApplication(obj, BaseApplication.get());
    }

    /**
     * A null application makes this a no-op, unlike watchObject.
     */
    public static void watchObjectInApplication(Object obj, Application application) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83709")) {
            if (application != null) {
                EventBinder.bindToApplication(obj, application);
            }
        } else {
            change.ipc$dispatch("83709", new Object[]{obj, application});
        }
    }

    public static void watchObjectInDialog(Object obj, Dialog dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83701")) {
            change.ipc$dispatch("83701", new Object[]{obj, dialog});
        }
    }

    public static void watchObjectInView(Object obj, View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83697")) {
            change.ipc$dispatch("83697", new Object[]{obj, view});
        }
    }

    /**
     * A null activity makes this a no-op.
     */
    public static void watchObjectInActivity(Object obj, Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83713")) {
            change.ipc$dispatch("83713", new Object[]{obj, activity});
            return;
        }
        if (activity != null) {
            EventBinder.bindToActivity(obj, activity);
        }
    }

    /**
     * A null fragment makes this a no-op.
     */
    public static void watchObjectInFragment(Object obj, Fragment fragment) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83716")) {
            if (fragment != null) {
                EventBinder.bindToFragment(obj, fragment);
            }
        } else {
            change.ipc$dispatch("83716", new Object[]{obj, fragment});
        }
    }

    public static void unwatchObjectInActivity(Object obj, Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "83694")) {
            change.ipc$dispatch("83694", new Object[]{obj, activity});
        }
    }

    /**
     * Both unwatch methods are static synchronized, so they share the class lock and never run at
     * the same time.
     */
    public static synchronized void unwatchFragment(Fragment fragment) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83720")) {
            OKProvider.releaseFragment(fragment);
        } else {
            change.ipc$dispatch("83720", new Object[]{fragment});
        }
    }

    public static synchronized void unwatchActivity(Activity activity) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "83723")) {
            OKProvider.releaseActivity(activity);
        } else {
            change.ipc$dispatch("83723", new Object[]{activity});
        }
    }
}
