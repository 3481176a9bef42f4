/*
 * Watches activity and application lifecycle events to decide when a shared-content check runs and
 * when its dialog closes, passing the real work to the ClipUrlWatcherControl singleton. init must
 * be called to register a local launch-complete receiver and to give the control a list of
 * activity class names where nothing should be shown. Each resumed activity triggers check, which
 * re-initialises the control, records an analytics event and asks the control to prepare data. The
 * launcher activity is also remembered weakly, so the receiver can prepare data for it once launch
 * completes. Entering foreground or background re-enables a one-time allowance, and stopping an
 * activity closes its dialog, except for the activity recorded when the app went to background.
 */
package me.ele.share.codeword;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.BaseApplication;
import me.ele.share.util.LogHelper;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ClipUrlWatcherLifeCycleObserver implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {

    private static final String TAG = "ClipUrlWatcherLifeCycleObserver";

    private static final boolean LOG = true;

    /**
     * Shared between the lifecycle callbacks and LaunchCompleteReceiver: set true whenever the
     * launcher activity is created, and set false when the launch-complete broadcast arrives.
     */
    private AtomicBoolean mHomePending = new AtomicBoolean(true);

    /**
     * Fully qualified class names, compared against Activity.getClass().getName(), so a renamed or
     * moved class stops matching.
     */
    private static final String LAUNCH_ACTIVITY = "me.ele.application.ui.Launcher.LauncherActivity";

    /**
     * The remaining names are not matched directly; init puts them in the exclusion list handed to
     * the control.
     */
    private static final String SPLASH_ACTIVITY = "me.ele.application.ui.splash.SplashActivity";

    private static final String SCHEME_ACTIVITY = "me.ele.application.ui.Launcher.SchemeRouteActivity";

    private static final String WML_ACTIVITY = "me.ele.eriver.kit_windmill.popup.TransparentWMLActivity";

    private static final String UPGRADE_ACTIVITY = "me.ele.application.ui.UpgradeAppActivity";

    private static final String LOGIN_ACTIVITY = "com.ali.user.mobile.login.ui.UserLoginActivity";

    /**
     * Held weakly so this observer never keeps the launcher activity alive; once it is collected,
     * the receiver finds null and does nothing.
     */
    private WeakReference<Activity> mHomeActivity;

    /**
     * Set in onApplicationBroughtToBackground and cleared by the first onActivityStopped for that
     * same activity, which then skips closing the dialog.
     */
    private WeakReference<Activity> mBroughtToBackgroundActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        logV("---[onActivityCreated]-----------------------------------------------------------------");
        logV("---[onActivityCreated]---activity---" + activity);

        // Runs for every created activity, so the control is initialised before any check, even
        // when the first activity is not the launcher.
        ClipUrlWatcherControl.instance().init();

        // Only the launcher is remembered; a second launcher instance replaces the reference and
        // sets the pending flag again.
        if (LAUNCH_ACTIVITY.equals(activity.getClass().getName())) {
            mHomeActivity = new WeakReference<>(activity);
            mHomePending.set(true);
        }


    }

    @Override
    public void onActivityPaused(Activity activity) {
        logV("---[onActivityPaused]------------------------------------------------------------------");
        logV("---[onActivityPaused]---activity---" + activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logV("---[onActivityDestroyed]---------------------------------------------------------------");
        logV("---[onActivityDestroyed]---activity---" + activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logV("---[onActivityStarted]-----------------------------------------------------------------");
        logI("---[onActivityStarted]---activity---" + activity);


    }

    @Override
    public void onActivityResumed(Activity activity) {
        logV("---[onActivityResumed]-----------------------------------------------------------------");
        logI("---[onActivityResumed]---activity---" + activity + "-sdkVersion-" + Build.VERSION.SDK_INT);

        // From API 29 upward the check is posted to the main looper to run 123 ms later instead of
        // inline. The Runnable holds the activity strongly until then, and it runs even if the
        // activity has paused in the meantime.
        if(Build.VERSION.SDK_INT > 28){    // above API 28 the check runs after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    check(activity);
                }
            },123L);

        } else {
            check(activity);
        }



    }

    @Override
    public void onActivityStopped(Activity activity) {
        logV("---[onActivityStopped]-----------------------------------------------------------------");
        logV("---[onActivityStopped]---activity---" + activity);

        // Matches only the activity recorded at the last background transition. Clearing the
        // reference makes the skip happen once, so a later stop of the same activity closes the
        // dialog normally.
        if (null != activity && null != mBroughtToBackgroundActivity && activity.equals(mBroughtToBackgroundActivity.get())) {
            mBroughtToBackgroundActivity = null;

            logW("---[onActivityStopped]---activity-equals-mBroughtToBackgroundActivity---");

            return;
        }

        ClipUrlWatcherControl.instance().closeDialog(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        logV("---[onActivitySaveInstanceState]-------------------------------------------------------");
        logV("---[onActivitySaveInstanceState]---activity---" + activity);
    }

    /**
     * Must run before launch completes, because a local broadcast is not kept for late receivers
     * and the launcher would then never get its prepareData call. The five fixed names always come
     * first; a null config array or empty entries are skipped, and duplicates are passed through
     * as they are.
     */
    public void init(Context context) {
        logV("---[init]------------------------------------------------------------------------------");
        logV("---[init]---context---" + context);

        registerReceiverLaunchComplete(context);

        ArrayList<String> notShowActivityList = new ArrayList<>();
        notShowActivityList.add(SPLASH_ACTIVITY);
        notShowActivityList.add(SCHEME_ACTIVITY);
        notShowActivityList.add(WML_ACTIVITY);
        notShowActivityList.add(UPGRADE_ACTIVITY);
        notShowActivityList.add(LOGIN_ACTIVITY);
        String[] epwdBlackActivities = ShareConfig.instance().getEpwdBlackActivities();
        if (null != epwdBlackActivities) {
            for (String epwdBlackActivity : epwdBlackActivities) {
                if (!TextUtils.isEmpty(epwdBlackActivity)) {
                    notShowActivityList.add(epwdBlackActivity);
                }
            }
        }

        ClipUrlWatcherControl.instance().addNotShowActivityList(notShowActivityList);
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {
        logV("---[onApplicationEnter]----------------------------------------------------------------");
        logV("---[onApplicationEnter]---activity---" + activity);
    }

    @Override
    public void onApplicationExit() {
        logV("---[onApplicationExit]-----------------------------------------------------------------");
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long ms) {
        logV("---[onApplicationBroughtToForeground]--------------------------------------------------");
        logV("---[onApplicationBroughtToForeground]---activity---" + activity);
        logV("---[onApplicationBroughtToForeground]---ms---------" + ms);

        // Both foreground and background transitions call enableAllowOnce, so each transition
        // resets the one-time allowance.
        ClipUrlWatcherControl.instance().enableAllowOnce();
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        logV("---[onApplicationBroughtToBackground]--------------------------------------------------");
        logV("---[onApplicationBroughtToBackground]---activity---" + activity);

        // Recorded so the onActivityStopped for this same activity does not close the dialog.
        mBroughtToBackgroundActivity = new WeakReference<>(activity);

        ClipUrlWatcherControl.instance().enableAllowOnce();
    }

    private void registerReceiverLaunchComplete(Context context) {
        logV("---[registerReceiverLaunchComplete]----------------------------------------------------");
        logI("---[registerReceiverLaunchComplete]---context---" + context);

        // Any Throwable is only logged, so init still builds the exclusion list and hands it over
        // when registration fails.
        try {
            LaunchCompleteReceiver receiver = new LaunchCompleteReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Only in-process broadcasts carrying exactly this action string are delivered; the
            // receiver is never unregistered and stays registered for the life of the process.
            intentFilter.addAction("ACTION_LAUNCH_COMPLETE");
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        } catch (Throwable e) {
            logW("---[registerReceiverLaunchComplete]---error---" + e);
        }
    }

    private void check(Activity activity) {
        logV("---[check]-----------------------------------------------------------------");

        // Repeats the control init, then logs a PrepareData step event before calling prepareData,
        // so each preparation attempt is recorded first.
        ClipUrlWatcherControl.instance().init();

        HashMap<String, String> tag = new HashMap<>();
        tag.put("step", "PrepareData");
        HashMap<String, Object> event = new HashMap<>();
        event.put("desc", "Prepare data will be called.");
        APFAnswers.getInstance().trackClickWithIdsBuilder("Share", "", "CL_Share", event, tag, "Share", LogLevel2.Info);

        ClipUrlWatcherControl.instance().prepareData(activity);
    }

    /**
     * Non-static so onReceive can reach the outer flag and home activity; the private constructor
     * leaves registerReceiverLaunchComplete as the only place that creates it.
     */
    public class LaunchCompleteReceiver extends BroadcastReceiver {

        private LaunchCompleteReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            logI("---[LaunchCompleteReceiver.onReceive]------------------------------------------------");
            logI("---[LaunchCompleteReceiver.onReceive]---context---" + context);
            logI("---[LaunchCompleteReceiver.onReceive]---intent----" + intent);

            // Cleared before the null checks, so the flag drops even when the launcher was never
            // seen or has already been collected.
            mHomePending.set(false);

            if (null == mHomeActivity) {
                logW("---[LaunchCompleteReceiver.onReceive]---mHomeActivity-is-null---");

                return;
            }

            Activity activity = mHomeActivity.get();
            if (null == activity) {
                logW("---[LaunchCompleteReceiver.onReceive]---activity-is-null---");

                return;
            }

            // Calls prepareData on the launcher directly, without the control init and analytics
            // event that check adds.
            ClipUrlWatcherControl.instance().prepareData(activity);
        }
    }

    /**
     * LOG is a compile-time true constant, so these helpers always forward the message; setting it
     * false lets the compiler drop every log body.
     */
    private static void logV(@NonNull String message) {
        if (LOG) {
            LogHelper.logVerbose(TAG, message);
        }
    }

    private static void logI(@NonNull String message) {
        if (LOG) {
            LogHelper.logInfo(TAG, message);
        }
    }

    private static void logW(@NonNull String message) {
        if (LOG) {
            LogHelper.logWarn(TAG, message);
        }
    }
}
