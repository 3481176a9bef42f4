package com.taobao.android.behavix.status;

import android.app.Activity;
import android.os.Bundle;

/**
 * 前后台状态回调：各进程的 activity 生命周期事件，以及整个 app 切到前台/后台。
 */
public interface BehaviXAppStatusMultiProcessCallbacks {

    void onSwitchBackground();

    void onSwitchForeground();

    void onActivityCreated(int pid, int taskId, Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(int pid, int taskId, Activity activity);

    void onActivityPaused(int pid, int taskId, Activity activity);

    void onActivityResumed(int pid, int taskId, Activity activity);

    void onActivitySaveInstanceState(int pid, int taskId, Activity activity, Bundle outState);

    void onActivityStarted(int pid, int taskId, Activity activity);

    void onActivityStopped(int pid, int taskId, Activity activity);
}
