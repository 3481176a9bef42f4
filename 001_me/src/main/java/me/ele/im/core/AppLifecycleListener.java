/*
 * Reacts to the app entering, exiting, and moving between foreground and background. It logs each
 * change, notifies EIMClient and asks IMUnReadManager to refresh unread counts. Entering the app
 * and coming to the foreground both send a PUSH_MESSAGE refresh event. Foreground and background
 * transitions also queue a runnable on TaskExecutor2 that tells EIMClient and records the change
 * through IMLogTracker. Exiting only logs.
 */
package me.ele.im.core;

import android.app.Activity;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.base.task.TaskExecutor2;
import me.ele.im.IMLogTracker;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;

public class AppLifecycleListener implements BaseApplication.ApplicationLifecycleCallbacks {
    /**
     * The same dispatch hook is checked by every method in this file: when the runtime supports
     * the method's id, ipc$dispatch runs instead of the body.
     */
    private static transient IpChange $ipChange;

    @Override
    public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54412")) {
            ipChange.ipc$dispatch("54412", new Object[]{this, activity, savedInstanceState});
            return;
        }
        // No EIMClient call is made here; only the unread count refresh follows the log line.
        LimooLogUtil.LogI("onApplicationEnter");
        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
    }

    @Override
    public void onApplicationExit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54415")) {
            ipChange.ipc$dispatch("54415", new Object[]{this});
            return;
        }
        LimooLogUtil.LogI("onApplicationExit");
    }

    @Override
    public void onApplicationBroughtToForeground(Activity topActivity, long timeInBackground) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54400")) {
            ipChange.ipc$dispatch("54400", new Object[]{this, topActivity, timeInBackground});
            return;
        }
        LimooLogUtil.LogI("onApplication_BroughtToForeground");

        // The EIMClient notification and its tracker report are handed to TaskExecutor2.execute.
        // The refresh event below is sent without using any result from them.
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54544")) {
                    ipChange.ipc$dispatch("54544", new Object[]{this});
                    return;
                }
                EIMClient.onAppEnterForeground();
                IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_REPORT", "onAppEnterForeground");
            }
        });

        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
    }

    @Override
    public void onApplicationBroughtToBackground(Activity topActivity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "54395")) {
            ipChange.ipc$dispatch("54395", new Object[]{this, topActivity});
            return;
        }
        LimooLogUtil.LogI("onApplication_BroughtToBackground");
        // Unlike the foreground case, no unread refresh event is sent when the app moves to the
        // background.
        TaskExecutor2.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override

            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "54530")) {
                    ipChange.ipc$dispatch("54530", new Object[]{this});
                    return;
                }
                // The log and tracker tags match the foreground runnable; only the last argument
                // tells the two apart.
                EIMClient.onAppEnterBackground();
                IMLogTracker.logInfo("IMSDK", "PRO_IM_SDK_REPORT", "onAppEnterBackground");
            }
        });
    }
}
