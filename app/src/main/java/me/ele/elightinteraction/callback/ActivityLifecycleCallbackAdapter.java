/*
 * Gives the seven required Application.ActivityLifecycleCallbacks methods a body, so a subclass
 * overrides only the callbacks it needs and the rest do nothing. Each method reads the shared
 * static $ipChange hook and asks AndroidInstantRuntime.support whether it takes that method's id
 * string. If it does, the call goes to ipc$dispatch with the receiver first and the callback's
 * arguments after it.
 */
package me.ele.elightinteraction.callback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * The class is abstract even though every required method has a body, so it is only used through a
 * subclass. An override that does not call super also skips the hook check in that method.
 */
public abstract class ActivityLifecycleCallbackAdapter implements Application.ActivityLifecycleCallbacks {

    // Set by the instant-run runtime through reflection; the name must stay as is.
    private static transient IpChange $ipChange;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        // The static field is copied into a local once, so the support check and the dispatch use
        // the same hook even if the field is reassigned in between.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112686")) {
            ipChange.ipc$dispatch("112686", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112694")) {
            ipChange.ipc$dispatch("112694", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112706")) {
            ipChange.ipc$dispatch("112706", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112716")) {
            ipChange.ipc$dispatch("112716", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112722")) {
            ipChange.ipc$dispatch("112722", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112734")) {
            ipChange.ipc$dispatch("112734", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112747")) {
            ipChange.ipc$dispatch("112747", new Object[]{this, activity});
        }
    }
}
