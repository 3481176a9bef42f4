/*
 * Static helpers that tell whether an Activity is still usable and turn a Context into an
 * Activity, falling back to the tracker's current Activity when the context is not one.
 */
package me.ele.epay.impl.helper;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.Reference;

import me.ele.base.ActivityTracker;

/**
 * Activity通用帮助信息.
 *
 */
public final class ActivityUtils2 {

    private static final String TAG = "ActivityUtils";

    private ActivityUtils2() {
        throw new UnsupportedOperationException("ActivityUtils");
    }

    /**
     * 判断Activity是否已经结束.
     *
     * @param activity activity
     * @return is finished?
     */
    public static boolean isFinished(@NonNull Activity activity) {
        return (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * A cleared reference counts as gone, the same as an Activity that is finishing or already
     * destroyed.
     */
    public static boolean isActivityGone(@NonNull Reference<Activity> ref) {
        Activity ac = ref.get();
        if (ac == null) {
            return true;
        } else {
            return isFinished(ac);
        }
    }

    @Nullable
    public static Activity toActivity(@NonNull Context context) {
        // A context that is not an Activity, such as an application context, yields the tracker's
        // current Activity instead, and that may be null.
        return (context instanceof Activity) ? (Activity) context : ActivityTracker.getInstance2().getCurrentActivity();
    }

}
