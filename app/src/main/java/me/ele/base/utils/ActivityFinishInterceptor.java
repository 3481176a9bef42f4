/*
 * Redirects to the home page at most once, when a page of a listed class finishes while the
 * activity list holds exactly one name. Callers keep that list current with register and
 * unregister, so the single-entry check only holds if each screen registers on creation and
 * unregisters on destruction. interceptFinish then checks the global switch, the class, the list
 * size and the one-time flag, and reads the intent. The redirect is skipped when the intent
 * carries user_finish set to true.
 */
package me.ele.base.utils;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

public class ActivityFinishInterceptor {
    private static transient IpChange $ipChange;

    private static final String TAG = "ActivityFinishIntercept";

    /**
     * Consumed by compareAndSet before the intent check, so a null intent or a user_finish request
     * still uses up the single interception for the singleton's lifetime.
     */
    private final AtomicBoolean interceptedOnce = new AtomicBoolean(false);
    /**
     * Duplicates are kept and remove drops only one occurrence, so each register call needs its
     * own unregister for the size check to stay right.
     */
    private final List<String> activityNames = new LinkedList<String>();

    /**
     * Matched by exact runtime class name, so a subclass of the listed page is not intercepted.
     */
    private final String[] interceptedActivityClasses = new String[]{
            "me.ele.muise.page.WeexPageActivity"
    };

    /**
     * The holder class is initialized on the first getInstance call, which creates the instance
     * lazily without explicit locking.
     */
    private static class InstanceHolder {
        static ActivityFinishInterceptor INSTANCE = new ActivityFinishInterceptor();
    }

    public static ActivityFinishInterceptor getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "70353")) {
            return (ActivityFinishInterceptor) $ipChange.ipc$dispatch("70353", new Object[0]);
        }

        return InstanceHolder.INSTANCE;
    }

    public void interceptFinish(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "70358")) {
            $ipChange.ipc$dispatch("70358", new Object[]{this, activity});
            return;
        }

        // Only once, and only when the intercepted page is the last one left
        if (LaunchStrategy.interceptFinishEnabled &&
                activity != null &&
                Arrays.asList(interceptedActivityClasses).contains(activity.getClass().getName()) &&
                activityNames.size() == 1 &&
                interceptedOnce.compareAndSet(false, true) &&
                activity.getIntent() != null) {
            // A missing extra reads as false, so the redirect is the default.
            boolean isUserFinish = activity.getIntent().getBooleanExtra("user_finish", false);
            LogUtil2.error(TAG, "intercept: " + activity.getClass().getName() + " isFinish " + isUserFinish);
            if (!isUserFinish) {
                // Dispatched with the application context because the finishing activity is going
                // away.
                SchemeDispatcher.dispatchUrl(BaseApplication.get(), "eleme://home");
            } else {
                LogUtil2.error(TAG, "ignore");
            }
        }
    }

    public void register(String activityName) {
        if (AndroidInstantRuntime.support($ipChange, "70344")) {
            $ipChange.ipc$dispatch("70344", new Object[]{this, activityName});
            return;
        }

        activityNames.add(activityName);
    }

    public void unregister(String activityName) {
        if (AndroidInstantRuntime.support($ipChange, "70369")) {
            $ipChange.ipc$dispatch("70369", new Object[]{this, activityName});
            return;
        }

        activityNames.remove(activityName);
    }

}
