/*
 * Registers three fresh listeners when the survey engine starts monitoring behavior: an LTracker
 * listener, an application lifecycle callback and an activity lifecycle callback. They are kept in
 * fields so stop() can remove the same instances from BaseApplication and LTrackerListenerMgr.
 */
package me.ele.columbus;

import android.app.Application;

import androidx.annotation.Keep;

import com.alipay.mobile.rapidsurvey.behavior.IBehaviorMonitor;
import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil;

@Keep
public class EleBehaviorMonitor implements IBehaviorMonitor {
    private EleLTrackerListener listener;
    private BaseApplication.ApplicationLifecycleCallback applicationLifecycleCallback;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    @Override
    public void start() {
        LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "EleBehaviorMonitor start");
        listener = new EleLTrackerListener();
        applicationLifecycleCallback = new EleAppLifecycleCallback();
        activityLifecycleCallbacks = new EleActivityLifecycleCallbacks();
        LTrackerListenerMgr.instance.registerLTrackerListener(listener);
        BaseApplication.registerApplicationLifecycleCallbacks(applicationLifecycleCallback);
        BaseApplication.get().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    @Override
    public void stop() {
        LogUtil.log(Columbus.TAG, Columbus.TAG_EVENT, 4, "EleBehaviorMonitor stop");
        // Guards a stop() that arrives before any start().
        if (listener != null) {
            // The tracker manager removes listeners by the name the listener reports, not by the
            // instance.
            LTrackerListenerMgr.instance.unregisterLTrackerListener(listener.listenerName());
        }
        BaseApplication.unregisterApplicationLifecycleCallbacks(applicationLifecycleCallback);
        BaseApplication.get().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }
}
