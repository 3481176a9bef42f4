/*
 * Answers lifecycle questions about activities: whether one is finishing or destroyed, whether a
 * reference still holds a live one, and which activity stands behind a context, preferring the
 * context itself and otherwise the tracker's current activity.
 */
package me.ele.epay.impl.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.Reference;

import me.ele.base.ActivityTracker;

public final class ActivityUtils2 {
    private static final String TAG = "ActivityUtils";

    /**
     * Throwing blocks instantiation even through reflection.
     */
    private ActivityUtils2() {
        throw new UnsupportedOperationException("ActivityUtils");
    }

    public static boolean isFinished(@NonNull Activity activity) {
        return activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isRefFinished(@NonNull Reference<Activity> activityRef) {
        Activity activity = activityRef.get();
        // A cleared reference counts as finished, so callers need no separate null check.
        if (activity == null) {
            return true;
        }
        return isFinished(activity);
    }

    @Nullable
    public static Activity getActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Not an activity context: fall back to the tracked current activity.
        ActivityTracker tracker = ActivityTracker.getInstance2();
        return tracker.getCurrentActivity();
    }
}
