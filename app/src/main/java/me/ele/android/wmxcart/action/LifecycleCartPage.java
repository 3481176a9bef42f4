/*
 * Watches activity lifecycle events to notice when one particular cart page closes. onCreated
 * starts tracking an activity whose ltracker_original_scheme extra equals originalScheme, which a
 * subclass must set. onDestroyed tells the subclass through onTrackedActivityClosed when that same
 * activity is destroyed.
 */
package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.lxaas.actions.LifecyclePlugin;

public abstract  class LifecycleCartPage extends LifecyclePlugin {
    public static final String LIFECYCLE_PAGE = "LifecyclePage";
    protected String originalScheme;
    private Activity trackedActivity;


    @Override
    protected void onCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        super.onCreated(activity, savedInstanceState);
        String scheme = activity.getIntent().getStringExtra("ltracker_original_scheme");
        // Only one activity is tracked at a time, namely the first match while nothing is tracked.
        // If originalScheme is null, no activity is ever tracked.
        if (originalScheme != null && originalScheme.equals(scheme) && trackedActivity == null) {
            trackedActivity = activity;
        }
    }

    @Override
    protected void onDestroyed(@NonNull Activity activity) {
        super.onDestroyed(activity);
        // This compares references, so only the exact tracked instance triggers the callback.
        // Clearing the field lets a later matching activity be tracked.
        if (trackedActivity == activity) {
            onTrackedActivityClosed(activity);
            trackedActivity = null;
        }
    }


    /**
     * 被追踪的Activity销毁时回调
     */
    protected abstract void onTrackedActivityClosed(@NonNull Activity activity);




    @Override
    public String getName() {
        return LIFECYCLE_PAGE;
    }

}
