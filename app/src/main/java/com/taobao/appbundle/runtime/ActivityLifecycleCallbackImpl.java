/*
 * Application-level activity lifecycle listener whose only work is in onActivityStarted, where
 * each starting activity is passed to SplitCompat.installActivity. Every other callback contains
 * just the $ipChange check and does nothing else. A Throwable from the install is printed and
 * swallowed, so it never propagates out of the lifecycle callback.
 */
package com.taobao.appbundle.runtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.split.core.splitcompat.SplitCompat;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.jetbrains.annotations.NotNull;

public class ActivityLifecycleCallbackImpl implements Application.ActivityLifecycleCallbacks{
    private static transient IpChange $ipChange;

    @Override
    public void onActivityCreated(@NonNull @NotNull Activity activity, @Nullable @org.jetbrains.annotations.Nullable Bundle bundle) {
        IpChange change = $ipChange;
        // When the hook accepts this method key, the call is forwarded to ipc$dispatch; nothing
        // follows, so no return is needed here, unlike in onActivityStarted.
        if (AndroidInstantRuntime.support(change, "167744")) {
            change.ipc$dispatch("167744", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull @NotNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167755")) {
            change.ipc$dispatch("167755", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityPaused(@NonNull @NotNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167765")) {
            change.ipc$dispatch("167765", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivityResumed(@NonNull @NotNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167775")) {
            change.ipc$dispatch("167775", new Object[]{this, activity});
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull @NotNull Activity activity, @NonNull @NotNull Bundle bundle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167788")) {
            change.ipc$dispatch("167788", new Object[]{this, activity, bundle});
        }
    }

    @Override
    public void onActivityStarted(@NonNull @NotNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167799")) {
            change.ipc$dispatch("167799", new Object[]{this, activity});
            // This return matters: without it the install would also run after a dispatched call.
            return;
        }
        try {
        // Runs on every start, including each restart of an activity that has started before.
        SplitCompat.installActivity(activity);
        }catch (Throwable throwable){
            // Swallowed so a failing install cannot escape the lifecycle callback.
            throwable.printStackTrace();
        }
    }

    @Override
    public void onActivityStopped(@NonNull @NotNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "167803")) {
            change.ipc$dispatch("167803", new Object[]{this, activity});
        }
    }
}
