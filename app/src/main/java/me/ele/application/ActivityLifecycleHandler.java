/*
 * Implements Application.ActivityLifecycleCallbacks so that the first activity start asks an
 * AvatarProvider to load the avatar, and the `started` flag keeps that load from repeating. Only
 * onActivityStarted does any work, and it hands off to updateSession with active set to true. For
 * LauncherActivity, the load is deferred: a Runnable is posted to MainHandler, and it registers a
 * one-shot idle handler. Any other activity loads at once. The provider is looked up lazily
 * through BaseApplication and cached in a field.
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
import me.ele.base.utils.MainHandler;
import me.ele.service.account.AvatarProvider;

public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Compared with each activity's exact runtime class name, so a subclass of LauncherActivity is
     * classed as STATE_OTHER.
     */
    private static final String LAUNCHER_CLASS_NAME = LauncherActivity.class.getName();

    private static final int STATE_OTHER = 0;
    private static final int STATE_LAUNCHER = 1;


    /**
     * True once loadAvatar has been requested and false after clearAvatar; read and written both
     * directly and inside the idle handler.
     */
    private boolean started = false;

    private AvatarProvider accountService;

    /**
     * A null lookup result is not cached, so the lookup is retried on the next call.
     */
    private AvatarProvider getAccountService() {
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AvatarProvider.class);
        }
        return accountService;
    }


    private int getActivityType(@NonNull Activity activity) {
        String name = activity.getClass().getName();
        if (LAUNCHER_CLASS_NAME.equals(name)) {
            return STATE_LAUNCHER;
        }
        return STATE_OTHER;
    }

    /**
     * A null activity skips the launcher check and loads or clears at once; otherwise the activity
     * type chooses between deferred and immediate handling.
     */
    private void updateSession(@Nullable final Activity activity, final boolean active) {
        if (null == activity) {
            if (active) {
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
        int type = getActivityType(activity);
        final AvatarProvider avatar = getAccountService();
        if (type == STATE_LAUNCHER) {
            // 启动页: 等主线程空闲后再处理
            MainHandler.handler.post(new Runnable() {
                @Override
                public void run() {
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        @Override
                        public boolean queueIdle() {
                            if (active) {
                                // Checked again here because `started` stays false until this
                                // runs: if a second activity starts first, the immediate branch
                                // loads, and this check then stops a second load.
                                if (!started) {
                                    avatar.loadAvatar();
                                    started = true;
                                }
                            } else {
                                avatar.clearAvatar();
                                started = false;
                            }
                            // Returning false removes the idle handler after its first run.
                            return false;
                        }
                    });
                }
            });
        } else {
            if (active) {
                if (started) {
                    return;
                }
                avatar.loadAvatar();
                started = true;
            } else {
                avatar.clearAvatar();
                started = false;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // For the launcher path `started` is still false, so each start before the idle run posts
        // another idle handler; the inner check lets only one of them load.
        if (started) {
            return;
        }
        updateSession(activity, true);
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    /**
     * Stopping an activity leaves `started` and the loaded avatar unchanged.
     */
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
