/*
 * Lifecycle callbacks that register each created activity's class name with
 * ActivityFinishInterceptor and unregister it when the activity is destroyed. The external-link
 * Uri given at construction is passed to SchemeRouteActivity, first for traffic handling and then
 * for back-url rendering, using only the first activity created after these callbacks are
 * registered.
 */
package me.ele.altriax.listener;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.application.ui.Launcher.SchemeRouteActivity;
import me.ele.base.utils.ActivityFinishInterceptor;

public class ExtlinkLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ExtlinkCommonLifeCycle";
    /**
     * The flag is flipped with compareAndSet, so even if two activities are created concurrently
     * exactly one of them consumes the Uri.
     */
    private final AtomicBoolean handled = new AtomicBoolean(false);
    private   Uri uri = null;

    public ExtlinkLifecycleCallbacks(Uri uri){
        this.uri = uri;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onActivityCreated: " + activity.getComponentName().getClassName());
        // Registration runs for every created activity, including the one that also handles the
        // link.
        ActivityFinishInterceptor.getInstance().register(activity.getComponentName().getClassName());
        // the external link is handled only for the first created activity
        if (handled.compareAndSet(false, true)) {
            Log.e(TAG, "onActivityCreated handleLtraffic");
            SchemeRouteActivity.handleLTraffic(activity,uri);
            SchemeRouteActivity.renderBackUrl(activity,uri);
        }
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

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
        // Uses the same class-name key as register in onActivityCreated, so the two calls must
        // keep building the key the same way.
        ActivityFinishInterceptor.getInstance().unregister(activity.getComponentName().getClassName());
    }
}
