/*
 * Static helpers that decide whether an Activity can still be used, and that find an Activity for
 * a given Context.
 */
package me.ele.epay.impl.password;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.Reference;

import me.ele.base.ActivityTracker;

@SuppressWarnings("WeakerAccess")
public final class ActivityUtils2 {

    private static transient IpChange $ipChange;

    private static final String TAG = "ActivityUtils";

    /**
     * Throwing here blocks instantiation even by reflection, so the class is used only through its
     * static methods.
     */
    private ActivityUtils2() {
        throw new UnsupportedOperationException("ActivityUtils");
    }

    /**
     * @return true if the given activity is finishing or destroyed
     */
    public static boolean isFinishedOrDestroyed(@NonNull final Activity activity) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15887")) {
            return (boolean) ipChange.ipc$dispatch("15887", new Object[]{activity});
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * @return true if the referenced activity is null or it's either destroyed or finishing
     */
    public static boolean isActivityGone(@NonNull final Reference<Activity> activityRef) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15893")) {
            return (boolean) ipChange.ipc$dispatch("15893", new Object[]{activityRef});
        }
        // get() returns null once the referent has been cleared, and that counts as gone.
        final Activity activity = activityRef.get();
        return activity == null || isFinishedOrDestroyed(activity);
    }

    /**
     * A Context that is itself an Activity is returned as is. Any other Context falls back to the
     * tracker's current activity, which may belong to a different screen and may be null.
     */
    @Nullable
    public static Activity getActivity(@NonNull final Context context) {
        final IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15902")) {
            return (Activity) ipChange.ipc$dispatch("15902", new Object[]{context});
        }
        return context instanceof Activity
                ? (Activity) context
                : ActivityTracker.getInstance2().getCurrentActivity();
    }
}
