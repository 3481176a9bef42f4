package me.ele.android.wmxcart.action;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import me.ele.lxaas.action.LifecycleAction;

public abstract class AbstractLifecyclePage extends LifecycleAction {

    public static final String LIFECYCLE_PAGE = "LifecyclePage";

    /* the first activity opened with the matching scheme; notified when it is destroyed */
    private Activity activity;

    /* the scheme compared with the activity's original scheme to pick the activity to track */
    protected String originalScheme;

    @Override
    protected void onActivityCreated2(@NonNull Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated2(activity, savedInstanceState);
        String originalScheme = activity.getIntent().getStringExtra("ltracker_original_scheme");
        // A null originalScheme turns tracking off. Only the first matching activity is held;
        // later matches are ignored until it is destroyed.
        if (this.originalScheme == null || !this.originalScheme.equals(originalScheme) || this.activity != null) {
            return;
        }
        this.activity = activity;
    }

    @Override
    protected void onActivityDestroyed2(@NonNull Activity activity) {
        super.onActivityDestroyed2(activity);
        // This compares references, so only the exact activity captured at creation triggers the
        // callback.
        if (this.activity != activity) {
            return;
        }
        onActivityClosed(activity);
        // The field is cleared after the callback so that the next matching activity can be
        // tracked.
        this.activity = null;
    }

    @Override
    public String getName() {
        return LIFECYCLE_PAGE;
    }

    protected abstract void onActivityClosed(@NonNull Activity activity);

}
