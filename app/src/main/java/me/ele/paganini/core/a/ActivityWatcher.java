package me.ele.paganini.core.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * Every lifecycle callback is native, so the library must be bound before the system delivers the
 * first callback. The static block does this when the class is initialized.
 */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    static {
        ReportUtil.addClassCallTime(-1669000215);
        ReportUtil.addClassCallTime(-1894394539);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ActivityWatcher.class);
    }

    @Override
    public native void onActivityCreated(Activity activity, Bundle bundle);

    @Override
    public native void onActivityDestroyed(Activity activity);

    @Override
    public native void onActivityPaused(Activity activity);

    @Override
    public native void onActivityResumed(Activity activity);

    @Override
    public native void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    @Override
    public native void onActivityStarted(Activity activity);

    @Override
    public native void onActivityStopped(Activity activity);
}
