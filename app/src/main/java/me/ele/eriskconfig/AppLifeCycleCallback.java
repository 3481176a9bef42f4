/*
 * Tracks whether the app is in the background by counting activities between onActivityStarted and
 * onActivityStopped. It calls the empty hooks onAppBroughtToBackground and
 * onAppBroughtToForeground, which subclasses override. The other callbacks are final no-ops.
 */
package me.ele.eriskconfig;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

@RequiresApi(api = 14)
public class AppLifeCycleCallback
    implements Application.ActivityLifecycleCallbacks {

    private int visibleActivityCount = 0;

    private boolean backgroundRunning = false;

    @Override
    public final void onActivityStarted(Activity activity) {
        // The flag is updated only in onActivityStopped, so it still holds the last stop's result
        // here. For example, if one activity stops (count 0, flag true) and then starts again, the
        // foreground hook fires and the count becomes 1.
        if (backgroundRunning) {
            onAppBroughtToForeground(activity.getApplication());
        }
        visibleActivityCount++;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        visibleActivityCount--;
        // The background state is entered when the count drops to 0.
        backgroundRunning = visibleActivityCount == 0;

        if (backgroundRunning) {
            onAppBroughtToBackground(activity.getApplication());
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // no op
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // no op
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // no op
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        // no op
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // no op
    }

    public final int getVisibleActivityCount() {
        return visibleActivityCount;
    }

    protected void onAppBroughtToForeground(Context context) {
    }

    protected void onAppBroughtToBackground(Context context) {
    }
}
