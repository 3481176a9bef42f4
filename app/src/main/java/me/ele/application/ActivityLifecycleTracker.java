/*
 * Starts an avatar session the first time an activity becomes visible: loadAvatar is called once,
 * and the sessionActive flag then blocks further loads. Of the lifecycle callbacks, only
 * onActivityStarted reaches updateSession, and only while no session is active. updateSession
 * picks a path by activity type. For the launcher activity it defers the load until the posting
 * thread's message queue is idle; for any other activity it loads at once. Both paths read and
 * write the same flag, so whichever runs first does the load and the other skips it.
 */
package me.ele.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.BaseApplication;
import me.ele.base.utils.MainHandler2;
import me.ele.service.account.AvatarManager;

/**
 * Every method here first checks $ipChange. When AndroidInstantRuntime reports support for the
 * method's id, the call and its arguments go to that object, and where a return follows, the body
 * is skipped.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;

    private static final int LAUNCHER_TYPE = 1;
    private static final int OTHER_TYPE = 0;
    private static final String LAUNCHER_ACTIVITY_NAME = LauncherActivity.class.getName();
    private AvatarManager accountService;
    /**
     * True from the first loadAvatar until clearAvatar. onActivityStarted, both branches of
     * updateSession and the idle handler all read it, and it is what keeps loads to one per
     * session.
     */
    private boolean sessionActive = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36336")) {
            change.ipc$dispatch("36336", new Object[]{this, activity, savedInstanceState});
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36374")) {
            change.ipc$dispatch("36374", new Object[]{this, activity});
            return;
        }
        // Once a session is active, later starts do nothing, for example moving from the launcher
        // to a second screen.
        if (sessionActive) {
            return;
        }
        updateSession(activity, true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36361")) {
            change.ipc$dispatch("36361", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36356")) {
            change.ipc$dispatch("36356", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36386")) {
            change.ipc$dispatch("36386", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36367")) {
            change.ipc$dispatch("36367", new Object[]{this, activity, outState});
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36347")) {
            change.ipc$dispatch("36347", new Object[]{this, activity});
        }
    }

    /**
     * Looks up the AvatarManager from BaseApplication on first use and keeps it, so later calls
     * return the cached instance.
     */
    private AvatarManager getAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36322")) {
            return (AvatarManager) change.ipc$dispatch("36322", new Object[]{this});
        }
        if (accountService == null) {
            accountService = BaseApplication.getInstance(AvatarManager.class);
        }
        return accountService;
    }

    private int getActivityType(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36330")) {
            return (Integer) change.ipc$dispatch("36330", new Object[]{this, activity});
        }
        // The match is on the exact runtime class name, so a subclass of LauncherActivity counts
        // as OTHER_TYPE.
        String activityName = activity.getClass().getName();

        if (LAUNCHER_ACTIVITY_NAME.equals(activityName)) {
            return LAUNCHER_TYPE;
        }
        return OTHER_TYPE;
    }

    /**
     * onActivityStarted, the only caller here, passes a started activity with active set to true.
     */
    private void updateSession(@Nullable Activity activity, final boolean active) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36394")) {
            change.ipc$dispatch("36394", new Object[]{this, activity, active});
            return;
        }

        if (activity == null) {
            if (active) {
                if (sessionActive) {
                    return;
                }

                this.accountService.loadAvatar();
                sessionActive = true;
            } else {
                // 来到了不存在 Activity 的状态，直接 deactive
                this.accountService.clearAvatar();
                sessionActive = false;
            }
            return;
        }

        int type = getActivityType(activity);
        // Fetched once here and captured as final, so the idle handler below uses the same
        // instance.
        final AvatarManager accountService = getAccountService();

        if (type == LAUNCHER_TYPE) {
            // LauncherActivity：post 到主线程后，等消息队列空闲时再更新
            MainHandler2.handler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "34980")) {
                        change.ipc$dispatch("34980", new Object[]{this});
                        return;
                    }
                    // Looper.myQueue() is the queue of the thread running this Runnable, that is,
                    // the handler's thread.
                    Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                        private static transient IpChange $ipChange;

                        @Override
                        public boolean queueIdle() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "35015")) {
                                return (Boolean) change.ipc$dispatch("35015", new Object[]{this});
                            }
                            // sessionActive is checked again because it may have changed since the
                            // post. If another activity started in between, that activity already
                            // loaded the avatar, and this load is skipped.
                            if (active) {
                                if (!sessionActive) {
                                    accountService.loadAvatar();
                                    sessionActive = true;
                                }
                            } else {
                                accountService.clearAvatar();
                                sessionActive = false;
                            }
                            // Returning false removes the idle handler after this single run.
                            return false;
                        }
                    });
                }
            });
        } else {
            // 不是 LauncherActivity 的其他 Activity
            if (active) {
                // Non-launcher activities switch the session synchronously, and this check
                // prevents a second loadAvatar.
                if (sessionActive) {
                    return;
                }

                accountService.loadAvatar();
                sessionActive = true;
            } else {
                accountService.clearAvatar();
                sessionActive = false;
            }
        }
    }
}
