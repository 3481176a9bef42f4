/*
 * Turns activity destruction into page-end events for BehaviorEngine and leaves every other
 * lifecycle callback empty. On destroy, EleH5Adapter decides whether the activity shows an H5
 * page. An H5 page is reported as a page-back event carrying its top URL, and any other activity
 * as a finished activity. Each report is also logged through LogFacade under the Columbus tags.
 */
package me.ele.columbus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.log.LogFacade;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ActivityLifecycleReporter implements Application.ActivityLifecycleCallbacks {

    static {
        ReportUtil.addClassCallTime(-1514897390);
        ReportUtil.addClassCallTime(-1894394539);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // The H5 check comes first because the parameter is always an Activity, so an H5 page
        // reaching the else branch would be reported as a native page.
        if (EleH5Adapter.isH5Page(activity)) {
            String s = EleH5Adapter.getH5TopUrl(activity);
            // The URL read just above identifies the page for this event, and the third argument
            // is passed as null.
            BehaviorEngine.getInstance().sendH5EventSync("com.alipay.mobile.nebula.h5PageBack", s, null);
            LogFacade.log(Columbus.TAG, Columbus.TAG_EVENT, Log.INFO, "向哥伦布发送H5页面结束事件,url=" + s);
        } else {
            // Native pages pass the activity object itself, while the log line below names it by
            // its fully qualified class name.
            BehaviorEngine.getInstance().sendActivityFinishSync(activity);
            LogFacade.log(Columbus.TAG, Columbus.TAG_EVENT, Log.INFO,"向哥伦布发送NATIVE页面结束事件,url="+activity.getClass().getName());
        }
    }
}
