/*
 * Makes each activity load split module resources once the app has turned this on. inject
 * registers a new instance of this class as an activity lifecycle callback on the Application.
 * init sets the shared INIT flag once and asks CompatBundle.instance to inject activity resources.
 * After that, onActivityPreCreated loads split resources into each newly created activity's
 * Resources. Every method first checks the static $ipChange handler. If the handler supports that
 * method's key, the call and its arguments go to the handler and the body is skipped.
 */
package com.iqiyi.android.qigsaw.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.play.core.splitinstall.SplitInstallHelper;
import com.iqiyi.android.qigsaw.core.common.CompatBundle;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class InjectActivityResource implements Application.ActivityLifecycleCallbacks {
    private static transient IpChange $ipChange;

    /**
     * Package-private, so instances come only from inject or other code in this package.
     */
    InjectActivityResource() {
    }

    static {
        ReportUtil.addClassCallTime(616126549);
        ReportUtil.addClassCallTime(-1894394539);
    }

    /**
     * Shared between init and onActivityPreCreated. It flips to true before CompatBundle.instance
     * is checked. A first init while instance is null therefore still sets the flag, and later
     * init calls never retry the injection.
     */
    private static final AtomicBoolean INIT = new AtomicBoolean(false);

    /**
     * Holds the most recently registered callback. A second inject registers another instance and
     * overwrites this field, and the earlier instance stays registered.
     */
    private static InjectActivityResource lifecycleCallback;

    public static void init() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109386")) {
            change.ipc$dispatch("109386", new Object[0]);
            return;
        }
        // compareAndSet makes only the first caller run the injection, even across threads.
        if (INIT.compareAndSet(false, true) && CompatBundle.instance != null) {
            CompatBundle.instance.injectActivityResource();
        }
    }

    public static void inject(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109410")) {
            change.ipc$dispatch("109410", new Object[]{application});
            return;
        }
        lifecycleCallback = new InjectActivityResource();
        application.registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109463")) {
            change.ipc$dispatch("109463", new Object[]{this, activity, savedInstanceState});
            return;
        }
        //初始化后为Activity加载模块资源
        if (INIT.get()) {
            // The platform delivers this callback only on Android 10 (API 29) and later.
            // Activities created before init are not updated.
            SplitInstallHelper.loadResources(activity, activity.getResources());
        }
    }

    /**
     * This and the remaining lifecycle callbacks only forward to the handler when it supports
     * their key, and otherwise do nothing.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109423")) {
            change.ipc$dispatch("109423", new Object[]{this, activity, savedInstanceState});
            return;
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109438")) {
            change.ipc$dispatch("109438", new Object[]{this, activity});
            return;
        }
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109457")) {
            change.ipc$dispatch("109457", new Object[]{this, activity});
            return;
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109467")) {
            change.ipc$dispatch("109467", new Object[]{this, activity});
            return;
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109494")) {
            change.ipc$dispatch("109494", new Object[]{this, activity, outState});
            return;
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109525")) {
            change.ipc$dispatch("109525", new Object[]{this, activity});
            return;
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "109529")) {
            change.ipc$dispatch("109529", new Object[]{this, activity});
            return;
        }
    }
}
