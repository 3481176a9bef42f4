package com.taobao.process.interaction.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle events as reported from any process of the app, each tagged with the pid of
 * the reporting process and a second id (task id or activity hash code), plus the end of a process.
 */
public interface MultiProcessLifeCycleCallback {

    void onActivityCreated(int pid, int taskId, Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(int pid, int taskId, Activity activity);

    void onActivityPaused(int pid, int taskId, Activity activity);

    void onActivityResumed(int pid, int taskId, Activity activity);

    void onActivitySaveInstanceState(int pid, int taskId, Activity activity, Bundle outState);

    void onActivityStarted(int pid, int taskId, Activity activity);

    void onActivityStopped(int pid, int taskId, Activity activity);

    void onProcessDestroyed(int pid);
}
