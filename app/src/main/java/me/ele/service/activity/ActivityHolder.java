/*
 * Wraps the Activity given at construction; the getter is nullable since null may be passed in.
 */
package me.ele.service.activity;

import android.app.Activity;

import androidx.annotation.Nullable;

public class ActivityHolder {
    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }

    @Nullable
    public Activity getActivity() {
        return activity;
    }
}
