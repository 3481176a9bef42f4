/*
 * Each strategy instance fires two one-shot signals. The first onActivityCreated hands the
 * activity and its bundle to every listener in the shared static list. The first onActivityResumed
 * that finds a callback set calls onFirstActivityResume, then posts onFirstActivityResumeAfter to
 * the activity's decor view. Listeners are shared by all instances, but each instance has its own
 * created and resumed flags, so every instance notifies the whole list once.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tells the launch delegate when the first activity resumed, and once more right after that
 * resume has been drawn; tells the registered listeners when the first activity was created.
 */
public class DelegateStrategy implements ActivityLifecycleHandler {

    public interface LifecycleCallback {
        void onFirstActivityResume(@NonNull Activity activity);

        void onFirstActivityResumeAfter(@NonNull Activity activity);
    }

    public interface ActivityLifecycleListener {
        void onFirstActivityCreated(@NonNull Activity activity, @NonNull Bundle bundle);
    }

    /**
     * The list is copy-on-write, so a listener registered while onActivityCreated loops does not
     * break the loop, and that loop does not see it.
     */
    private static final List<ActivityLifecycleListener> LISTENERS = new CopyOnWriteArrayList<>();

    private final AtomicBoolean created = new AtomicBoolean(false);
    private final AtomicBoolean resumed = new AtomicBoolean(false);
    @Nullable
    private LifecycleCallback callback;

    public static void register(@NonNull ActivityLifecycleListener listener) {
        LISTENERS.add(listener);
    }

    public void setCallback(@Nullable LifecycleCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @NonNull String activityName, @NonNull Bundle savedInstanceState) {
        if (created.compareAndSet(false, true)) {
            for (ActivityLifecycleListener listener : LISTENERS) {
                listener.onFirstActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull final Activity activity) {
        final LifecycleCallback cb = callback;
        // The callback is read once into cb, and resumed is claimed only when a callback is set. A
        // resume that comes before setCallback is skipped without using up the one-shot, so the
        // next resume still fires.
        if (cb == null || !resumed.compareAndSet(false, true)) {
            return;
        }
        cb.onFirstActivityResume(activity);
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                cb.onFirstActivityResumeAfter(activity);
            }
        });
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }
}
