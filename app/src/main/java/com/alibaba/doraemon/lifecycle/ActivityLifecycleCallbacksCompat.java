/*
 * Declares the seven activity lifecycle events of Application.ActivityLifecycleCallbacks as
 * abstract methods, so subclasses implement them without implementing the platform interface. The
 * public field can carry a platform callbacks object alongside.
 */
package com.alibaba.doraemon.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class ActivityLifecycleCallbacksCompat {

    public Application.ActivityLifecycleCallbacks mCallback;

    static {
        // Runs once, when the class is first initialized, before any instance exists.
        ReportUtil.addClassCallTime(2058294791);
    }

    public abstract void onActivityCreated(Activity activity, Bundle savedInstanceState);

    public abstract void onActivityDestroyed(Activity activity);

    public abstract void onActivityPaused(Activity activity);

    public abstract void onActivityResumed(Activity activity);

    public abstract void onActivitySaveInstanceState(Activity activity, Bundle outState);

    public abstract void onActivityStarted(Activity activity);

    public abstract void onActivityStopped(Activity activity);
}
