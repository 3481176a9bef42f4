/*
 * Forwards application foreground and background transitions to BehaviorEngine, naming each by the
 * fully qualified class name of the activity involved, and logs every send through LogFacade under
 * the Columbus tags; the application enter and exit callbacks do nothing.
 */
package me.ele.columbus;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;

/**
 * 应用切换监听
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppForegroundListener implements BaseApplication.ApplicationLifecycleCallbacks {
    
    static {
        ReportUtil.addClassCallTime(-363931458);
        ReportUtil.addClassCallTime(-878227078);
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle bundle) {

    }

    @Override
    public void onApplicationExit() {

    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long l) {
        // The long argument is ignored; only the activity's class name is sent.
        BehaviorEngine.getInstance().sendForground(activity.getClass().getName());
        LogFacade.log(Columbus.TAG,Columbus.TAG_EVENT,Log.INFO,"向哥伦布发送前台事件");
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        // Mirrors the foreground path, with the same class-name identifier.
        BehaviorEngine.getInstance().sendBackground(activity.getClass().getName());
        LogFacade.log(Columbus.TAG,Columbus.TAG_EVENT,Log.INFO,"向哥伦布发送后台事件");
    }
}
