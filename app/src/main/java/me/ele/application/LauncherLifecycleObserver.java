/*
 * Loads the user's avatar through AvatarProvider when an activity starts and records that in the
 * started flag. onActivityStarted is the only callback with a body, and it returns early once
 * started is true, so the load happens once until a clear resets the flag. For the launcher
 * activity the update is deferred to a one-shot idle handler on the main looper; for other
 * activities it runs at once. A false foreground value clears the avatar and resets started.
 */
package me.ele.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.service.account.AvatarProvider;

public class LauncherLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    /**
     * Compared by exact class name, so a subclass of LauncherActivity counts as TYPE_OTHER.
     */
    private static final String launcherClassName = LauncherActivity.class.getName();

    private static final int TYPE_OTHER = 0;
    private static final int TYPE_LAUNCHER = 1;

    /**
     * Set to true after a load and to false after a clear; both onActivityStarted and each branch
     * of updateAccountSession check it.
     */
    private boolean started = false;
    private AvatarProvider accountService;

    /**
     * Looked up once and cached in the field for later calls.
     */
    private AvatarProvider getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AvatarProvider.class);
        }
        return accountService;
    }

    private int getActivityType(@NonNull Activity activity) {
        String clsName = activity.getClass().getName();
        if (launcherClassName.equals(clsName)) {
            return TYPE_LAUNCHER;
        }
        return TYPE_OTHER;
    }

    /**
     * A null activity skips the type check and uses the accountService field directly, applying
     * the same load-once and clear rules.
     */
    private void updateAccountSession(@Nullable Activity activity, final boolean foreground) {
        if (activity == null) {
            if (foreground) {
                if (started) {
                    return;
                }
                accountService.loadAvatar();
                started = true;
            } else {
                accountService.clearAvatar();
                started = false;
            }
            return;
        }
        int activityType = getActivityType(activity);
        final AvatarProvider avatarProvider = getAccountService();
        if (activityType != TYPE_LAUNCHER) {
            if (foreground) {
                if (started) {
                    return;
                }
                avatarProvider.loadAvatar();
                started = true;
            } else {
                avatarProvider.clearAvatar();
                started = false;
            }
        } else {
            // for the launcher, defer the update until the main looper is idle
            MainHandler2.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Added from inside the posted runnable, so the idle handler is registered on
                    // the main thread's queue.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            // Checks started again at idle time, because another activity may have
                            // triggered a load after this update was scheduled.
                            if (foreground) {
                                if (!started) {
                                    (avatarProvider).loadAvatar();
                                    started = true;
                                }
                            } else {
                                (avatarProvider).clearAvatar();
                                started = false;
                            }
                            // Returning false removes the idle handler after this single run.
                            return false;
                        }
                    });

                }
            });
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * Once the launcher starts, started stays false until the main looper goes idle. If another
     * activity starts before then, it loads the avatar at once, and the idle handler later sees
     * started and does nothing.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        if (started) {
            return;
        }
        updateAccountSession(activity, true);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
