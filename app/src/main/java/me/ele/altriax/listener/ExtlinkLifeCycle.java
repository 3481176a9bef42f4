/*
 * Keeps ActivityFinishInterceptor's registry in step with activity creation and destruction, keyed
 * by activity class name. It also routes the link URI given at construction. The URI goes to
 * SchemeRouteActivity's traffic and back-URL handlers once, on the first activity created after
 * these callbacks are registered; the other callbacks do nothing.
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

public class ExtlinkLifeCycle implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ExtlinkCommonLifeCycle";
    /**
     * Flips to true on the first onActivityCreated. compareAndSet lets only one caller win even if
     * two creations race, so the link is routed once per instance.
     */
    private final AtomicBoolean handled = new AtomicBoolean(false);
    private Uri uri;

    public ExtlinkLifeCycle(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "onActivityCreated: " + activity.getComponentName().getClassName());
        ActivityFinishInterceptor.getInstance().register(activity.getComponentName().getClassName());
        // 首次创建Activity时处理一次跳转链接
        if (handled.compareAndSet(false, true)) {
            Log.e(TAG, "onActivityCreated handleLtraffic");
            SchemeRouteActivity.handleLTraffic(activity, uri);
            // Both handlers receive the same first activity and the same URI, with traffic
            // handling done before the back URL is rendered.
            SchemeRouteActivity.renderBackUrl(activity, uri);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Mirrors the register call in onActivityCreated, using the same class name as the key.
        ActivityFinishInterceptor.getInstance().unregister(activity.getComponentName().getClassName());
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }
}
