/*
 * Detects shakes from the accelerometer and calls registered listeners when one is found. start
 * registers this object with the system sensor service. After that, onSensorChanged measures how
 * far each reading moved from the previous one, and each move at or above getThreshold extends a
 * run of strong moves. A run restarts when two strong moves are more than maxInterval milliseconds
 * apart. A notification fires once the run reaches the configured count or duration, depending on
 * the shake mode from HomeConfigManager, and notifyShake then clears the run. Listeners are held
 * weakly, and each method but the constructor first offers its call to the $ipChange dispatcher.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;

public class ShakeController implements SensorEventListener {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * receiver and arguments to this object, returns its result if any, and skips the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Weak references let a listener be collected without calling removeListener; a cleared
     * reference stays in the list and is skipped when notifying.
     */
    private final List<WeakReference<ShakeListener>> listeners = new ArrayList();
    private boolean listening;
    /**
     * Longest gap in milliseconds allowed between two strong moves for them to belong to the same
     * run.
     */
    private int maxInterval = 1000;
    /**
     * lastShakeTime, shakeCount and startTime describe the current run: the time of its latest
     * strong move, how many strong moves it has, and the time of its first one; zero means no run.
     */
    private long lastShakeTime;
    private int shakeCount;
    private long startTime;
    /**
     * Pair of {strong moves needed, movement threshold} used when the mode is count.
     */
    private int[] countConfig = {3, 20};
    /**
     * Pair of {milliseconds the run must last, movement threshold} used when the mode is duration.
     */
    private int[] durationConfig = {3000, 20};
    /**
     * Previous accelerometer reading; all three start at zero, which onSensorChanged treats as
     * having no usable previous reading.
     */
    private float lastX, lastY, lastZ;
    /**
     * Fetched once at construction, so BaseApplication.get() must already return the application
     * when a ShakeController is created.
     */
    private final SensorManager sensorManager = (SensorManager) BaseApplication.get().getSystemService(Context.SENSOR_SERVICE);
    private static final String TAG = "ShakeController";
    private static final int DEFAULT_MAX_INTERVAL = 1000;
    private static final int DEFAULT_THRESHOLD = 20;

    public void setMaxInterval(int maxInterval) {
        if (AndroidInstantRuntime.support($ipChange, "44115")) {
            $ipChange.ipc$dispatch("44115", new Object[]{this, maxInterval});
            return;
        }
        this.maxInterval = maxInterval;
    }

    public void setCountConfig(int count, int threshold) {
        if (AndroidInstantRuntime.support($ipChange, "44120")) {
            $ipChange.ipc$dispatch("44120", new Object[]{this, count, threshold});
        } else {
            this.countConfig = new int[]{count, threshold};
        }
    }

    public void setDurationConfig(int duration, int threshold) {
        if (AndroidInstantRuntime.support($ipChange, "44125")) {
            $ipChange.ipc$dispatch("44125", new Object[]{this, duration, threshold});
        } else {
            this.durationConfig = new int[]{duration, threshold};
        }
    }

    private static final int DEFAULT_COUNT = 3, DEFAULT_DURATION = 3000;

    /**
     * The mode is read from HomeConfigManager on every call, so a config change applies to the next
     * reading. An empty mode means "duration". An unknown mode falls back to a threshold of 20,
     * and onSensorChanged then never notifies because its switch has no matching case.
     */
    public int getThreshold() {
        if (AndroidInstantRuntime.support($ipChange, "44085")) {
            return (int) $ipChange.ipc$dispatch("44085", new Object[]{this});
        } else {
            String shakeMode = HomeConfigManager.getInstance().getShakeMode();
            if (TextUtils.isEmpty(shakeMode)) {
                shakeMode = "duration";
            }

            switch (shakeMode) {
                case "count":
                    return countConfig[1];
                case "duration":
                    return durationConfig[1];
                default:
                    return DEFAULT_THRESHOLD;
            }
        }
    }

    public ShakeController() {
    }

    public boolean isListening() {
        if (AndroidInstantRuntime.support($ipChange, "44089")) {
            return (boolean) $ipChange.ipc$dispatch("44089", new Object[]{this});
        } else {
            return listening;
        }
    }

    /**
     * Compares by identity with each referenced listener, so a cleared reference matches a null
     * argument.
     */
    public boolean hasListener(ShakeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "44079")) {
            return (boolean) $ipChange.ipc$dispatch("44079", new Object[]{this, listener});
        } else {
            for (WeakReference<ShakeListener> reference : listeners) {
                if (reference.get() == listener) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adding the same instance twice is ignored, so a listener is notified at most once per
     * detected shake.
     */
    public void addListener(ShakeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "44071")) {
            $ipChange.ipc$dispatch("44071", new Object[]{this, listener});
        } else {
            if (hasListener(listener)) {
                return;
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Removes every entry that refers to the listener; passing null also drops the references
     * whose listeners were collected.
     */
    public void removeListener(ShakeListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "44109")) {
            $ipChange.ipc$dispatch("44109", new Object[]{this, listener});
        } else {
            Iterator<WeakReference<ShakeListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<ShakeListener> reference = iterator.next();
                if (reference.get() == listener) {
                    iterator.remove();
                }
            }
        }
    }

    private void notifyShake() {
        if (AndroidInstantRuntime.support($ipChange, "44093")) {
            $ipChange.ipc$dispatch("44093", new Object[]{this});
            return;
        }
        // The run is cleared before any listener runs, so the next notification needs a whole new
        // run built from zero.
        startTime = 0;
        shakeCount = 0;
        lastShakeTime = 0;

        if (listeners.isEmpty()) {
            return;
        }
        for (WeakReference<ShakeListener> reference : listeners) {
            ShakeListener listener = reference.get();
            if (listener != null) {
                listener.onShake();
            }
        }
    }

    /**
     * start listener sensor
     */
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "44131")) {
            $ipChange.ipc$dispatch("44131", new Object[]{this});
            return;
        }

        if (listening) {
            AppLogger.logDebug("HomePage", TAG, "sensor listener has start");
            return;
        }

        // Without a sensor service no detection is possible, and listening stays false.
        if (sensorManager == null) {
            AppLogger.logWarn("HomePage", TAG, "start, sensor isn't supported");
            return;
        }
        final Sensor accelerometer = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        // If registration fails, listening is still false at this point, so the stop call below
        // only logs and returns.
        if (!sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)) {
            stop();
            AppLogger.logWarn("HomePage", TAG, "start, accelerometer isn't supported");
            return;
        }
        listening = true;
        AppLogger.logInfo("HomePage", TAG, "start, listener is working");
    }

    /**
     * stop listener sensor
     */
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "44140")) {
            $ipChange.ipc$dispatch("44140", new Object[]{this});
            return;
        }

        if (!listening) {
            AppLogger.logDebug("HomePage", TAG, "sensor listener has been stopped");
            return;
        }

        if (sensorManager == null) {
            return;
        }
        // Clearing listening makes any late callback return at the top of onSensorChanged, and the
        // count and time resets make a later start begin a fresh run.
        listening = false;
        sensorManager.unregisterListener(this);
        shakeCount = 0;
        lastShakeTime = 0;
        AppLogger.logInfo("HomePage", TAG, "stop, listener stopped working");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "44102")) {
            $ipChange.ipc$dispatch("44102", new Object[]{this, event});
            return;
        }

        if (!listening) {
            return;
        }

        // A list that holds only cleared references is not empty, so readings are still processed
        // in that case.
        if (listeners.isEmpty()) {
            return;
        }

        int sensorType = event.sensor.getType();

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            float cX = x - lastX;
            float cY = y - lastY;
            float cZ = z - lastZ;

            // Euclidean distance between consecutive readings. For example, the reading goes from
            // (1, 2, 9.8) to (13, 18, 9.8): the changes are 12, 16 and 0, so the amplitude is 20,
            // which meets the default threshold of 20 because the test is >=.
            double amplitude = Math.sqrt(1.0 * (cX * cX + cY * cY + cZ * cZ));

            if (amplitude >= getThreshold()) {
                // A previous reading with any axis exactly zero is not compared, and that includes
                // the first reading after construction; the current reading is still stored below.
                if (Math.abs(lastX) > 0 && Math.abs(lastY) > 0 && Math.abs(lastZ) > 0) {
                    long current = System.currentTimeMillis();
                    long interval = current - lastShakeTime;

                    // The first strong move opens a run. A later one either restarts the run when
                    // the gap since the last strong move exceeds maxInterval, or extends it
                    // otherwise.
                    if (shakeCount == 0) {
                        AppLogger.logDebug("HomePage", TAG, "case1, threshold: %s, interval: %s, count: %s", amplitude, interval, shakeCount);
                        startTime = current;
                        shakeCount = 1;
                        lastShakeTime = current;
                    } else {
                        //check time
                        if (interval > maxInterval) {
                            AppLogger.logDebug("HomePage", TAG, "case2, interval > max, threshold: %s, interval: %s, count: %s", amplitude, interval, shakeCount);
                            startTime = current;
                            shakeCount = 1;
                            lastShakeTime = current;
                        } else {
                            AppLogger.logDebug("HomePage", TAG, "case3, interval <= max, threshold: %s, interval: %s, count: %s", amplitude, interval, shakeCount);
                            ++shakeCount;
                            lastShakeTime = current;
                        }
                    }

                    String shakeMode = HomeConfigManager.getInstance().getShakeMode();
                    if (TextUtils.isEmpty(shakeMode)) {
                        shakeMode = "duration";
                    }

                    switch (shakeMode) {
                        case "count":
                            // With defaults 3 and 1000 ms, strong moves at 0, 600 and 1100 ms
                            // notify on the third. A gap of 1200 ms before the third move restarts
                            // the count at 1 instead.
                            if (shakeCount >= countConfig[0]) {
                                AppLogger.logInfo("HomePage", TAG, "notifyShake, count: %s/%s", shakeCount, countConfig[0]);
                                notifyShake();
                            } else {
                                AppLogger.logInfo("HomePage", TAG, "invalid, count: %s/%s", shakeCount, countConfig[0]);
                            }
                            break;
                        case "duration":
                            // With defaults 3000 and 1000 ms, strong moves at 0, 800, 1600, 2400
                            // and 3100 ms give a duration of 3100 on the last move, which
                            // notifies; any gap over 1000 ms moves startTime forward.
                            long duration = current - startTime;
                            if (duration >= durationConfig[0]) {
                                AppLogger.logInfo("HomePage", TAG, "notifyShake, duration: %s/%s", duration, durationConfig[0]);
                                notifyShake();
                            } else {
                                AppLogger.logInfo("HomePage", TAG, "invalid, duration: %s/%s", duration, durationConfig[0]);
                            }
                            break;
                    }
                }
            }

            // Stored on every accelerometer event, strong or not, so the amplitude always compares
            // neighbouring readings.
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Accuracy changes have no effect beyond the dispatcher check.
        if (AndroidInstantRuntime.support($ipChange, "44095")) {
            $ipChange.ipc$dispatch("44095", new Object[]{this, sensor, accuracy});
            return;
        }
    }

    /**
     * Called synchronously from onSensorChanged through notifyShake, once per detected shake.
     */
    public interface ShakeListener {
        void onShake();
    }
}
