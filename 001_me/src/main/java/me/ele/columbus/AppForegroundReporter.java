/*
 * Forwards the app's foreground and background transitions to the shared behavior engine, tagging
 * each with the root activity's class name and writing a log line; enter and exit events are
 * ignored.
 */
package me.ele.columbus;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppForegroundReporter implements BaseApplication.ApplicationLifecycleCallbacks{

    @Override
    public void onApplicationEnter(Activity activity, Bundle extras) {
    }

    @Override
    public void onApplicationBroughtToForeground(Activity root, long time) {
      // The root activity's full class name is passed on; the time argument is not.
      BehaviorEngine.getInstance().sendForground(root.getClass().getName());
      LogFacade.log(Columbus.TAG,Columbus.TAG_EVENT,4,"向哥伦布发送前台事件");
    }

    @Override
    public void onApplicationBroughtToBackground(Activity root) {
      // Mirrors the foreground path.
      BehaviorEngine.getInstance().sendBackground(root.getClass().getName());
      LogFacade.log(Columbus.TAG,Columbus.TAG_EVENT,4,"向哥伦布发送后台事件");
    }

    @Override
    public void onApplicationExit() {
    }
}
