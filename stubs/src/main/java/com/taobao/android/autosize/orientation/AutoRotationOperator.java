/*
 * Stand-in for the screen-size SDK's AutoRotationOperator: while observing, an activity follows
 * the system's auto-rotate setting (sensor when it is on, its own request when it is off).
 */
package com.taobao.android.autosize.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.Map;
import java.util.WeakHashMap;

public class AutoRotationOperator {
    private static final Map<Activity, AutoRotationOperator> OPERATORS = new WeakHashMap<>();

    private final Activity activity;
    private final int originalOrientation;
    private final ContentObserver observer;
    private boolean observing;

    private AutoRotationOperator(Activity activity) {
        this.activity = activity;
        this.originalOrientation = activity.getRequestedOrientation();
        this.observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                apply();
            }
        };
    }

    public static synchronized AutoRotationOperator getAutoRotationOperator(Activity activity) {
        if (activity == null) {
            return null;
        }
        AutoRotationOperator operator = OPERATORS.get(activity);
        if (operator == null) {
            operator = new AutoRotationOperator(activity);
            OPERATORS.put(activity, operator);
        }
        return operator;
    }

    public void startObserver() {
        if (observing) {
            return;
        }
        observing = true;
        activity.getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, observer);
        apply();
    }

    public void stopObserver() {
        if (!observing) {
            return;
        }
        observing = false;
        activity.getContentResolver().unregisterContentObserver(observer);
        synchronized (AutoRotationOperator.class) {
            OPERATORS.remove(activity);
        }
    }

    private void apply() {
        boolean autoRotate = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        activity.setRequestedOrientation(autoRotate ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : originalOrientation);
    }
}
