/*
 * Reacts to app lifecycle changes. Entering the app or coming to the foreground posts an
 * unread-count refresh event. Foreground and background transitions notify the IM client through
 * the task coordinator and write a report log. Exiting only logs.
 */
package me.ele.im.core;

import android.app.Activity;
import android.os.Bundle;

import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.im.ImLog;
import me.ele.im.base.EIMClient;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.event.IMRefreshCountEvent;
import me.ele.im.event.IMUnReadManager;

public class AppStateCallBack implements BaseApplication.ApplicationLifecycleCallbacks {

    @Override
    public void onApplicationEnter(Activity activity, Bundle arguments) {
        LimooLogUtil.LogI("onApplicationEnter");
        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
    }

    @Override
    public void onApplicationExit() {
        LimooLogUtil.LogI("onApplicationExit");
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long enterTime) {
        LimooLogUtil.LogI("onApplication_BroughtToForeground");
        // The client notification and report log run through TaskCoordinator rather than inside
        // the callback. The refresh event below is sent immediately, without waiting for that
        // task.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                EIMClient.onAppEnterForeground();
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_REPORT", "onAppEnterForeground");
            }
        });
        IMUnReadManager.sendRefreshEvent(IMRefreshCountEvent.PUSH_MESSAGE);
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        LimooLogUtil.LogI("onApplication_BroughtToBackground");
        // Going to the background sends no unread refresh event, unlike coming to the foreground.
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                EIMClient.onAppEnterBackground();
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_REPORT", "onAppEnterBackground");
            }
        });
    }
}
