/*
 * Detects a shake gesture from the accelerometer and notifies registered listeners. start
 * registers this object for accelerometer events and stop unregisters it. onSensorChanged measures
 * how far each reading moved from the previous one and groups readings above the threshold into a
 * run while they arrive no more than maxInterval apart. It fires notifyShake when the run
 * satisfies the mode from HomeConfigManager: "count" needs a number of such readings, and
 * "duration" needs the run to span a number of milliseconds. Listeners are held through weak
 * references, and firing resets the run.
 */
package me.ele.homepage.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;

import p.r.o.x.y.PrivacyApi;

public class ShakeDetector implements SensorEventListener {
    private static final String TAG = "ShakeController";

    /**
     * Largest gap in milliseconds allowed between two qualifying readings before the run restarts
     * from one.
     */
    private static final int DEFAULT_MAX_INTERVAL = 1000;
    /**
     * 默认摇一摇判断阈值
     */
    private static final int DEFAULT_THRESHOLD = 20;
    /**
     * 触发摇一摇的次数
     */
    private static final int DEFAULT_COUNT = 3;
    /**
     * 触发摇一摇的时长，3000ms
     */
    private static final int DEFAULT_DURATION = 3000;

    /**
     * Time of the first reading in the current run; duration mode measures from here.
     */
    private long firstShakeTime;

    private long lastShakeTime;

    private int shakeCount;

    /**
     * Previous reading per axis, updated at the end of every processed event whether or not it
     * qualified; they start at zero, so the first event never qualifies.
     */
    private float lastX;
    private float lastY;
    private float lastZ;

    private int maxInterval = DEFAULT_MAX_INTERVAL;
    /**
     * Weak references let a listener be collected without a call to removeListener; cleared
     * references stay in the list and are skipped when notifying.
     */
    private final List<WeakReference<ShakeListener>> listeners = new ArrayList<>();

    private boolean running;

    private final SensorManager sensorManager;

    /**
     * Each pair is {limit, threshold}: index 0 is the count or milliseconds needed, index 1 the
     * minimum movement per reading. The setters replace the whole array.
     */
    private int[] countConfig = new int[]{DEFAULT_COUNT, DEFAULT_THRESHOLD};
    private int[] durationConfig = new int[]{DEFAULT_DURATION, DEFAULT_THRESHOLD};

    public interface ShakeListener {
        void onShake();
    }

    public ShakeDetector() {
        sensorManager = (SensorManager) BaseApplication.get().getSystemService(Context.SENSOR_SERVICE);
    }

    public void setMaxInterval(int maxInterval) {
        this.maxInterval = maxInterval;
    }

    public void setCountConfig(int countLimit, int threshold) {
        countConfig = new int[]{countLimit, threshold};
    }

    public void setDurationConfig(int duration, int threshold) {
        durationConfig = new int[]{duration, threshold};
    }

    /**
     * Returns the threshold of the active mode. An empty mode falls back to duration, and an
     * unknown mode uses DEFAULT_THRESHOLD, although onSensorChanged then never sets detected for
     * it.
     */
    public int getThreshold() {
        int threshold;
        String strategy = HomeConfigManager.getInstance().getShakeMode();
        if (TextUtils.isEmpty(strategy)) {
            strategy = "duration";
        }
        switch (strategy) {
            case "count":
                threshold = countConfig[1];
                break;
            case "duration":
                threshold = durationConfig[1];
                break;
            default:
                threshold = DEFAULT_THRESHOLD;
        }
        return threshold;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Compares by identity against the referents, so addListener will not add the same object
     * twice.
     */
    public boolean containsListener(ShakeListener listener) {
        for (WeakReference<ShakeListener> reference : listeners) {
            if (reference.get() == listener) {
                return true;
            }
        }
        return false;
    }

    public void addListener(ShakeListener listener) {
        if (containsListener(listener)) {
            return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes every reference to this listener, not just the first.
     */
    public void removeListener(ShakeListener listener) {
        Iterator<WeakReference<ShakeListener>> iterator = listeners.iterator();
        while (iterator.hasNext()) {
            WeakReference<ShakeListener> ref = iterator.next();
            if (ref.get() == listener) {
                iterator.remove();
            }
        }
    }

    private void notifyShake() {
        // The run is cleared before listeners are called, so the next shake must build a new run
        // from zero.
        firstShakeTime = 0L;
        shakeCount = 0;
        lastShakeTime = 0L;
        if (!listeners.isEmpty()) {
            for (WeakReference<ShakeListener> ref : listeners) {
                ShakeListener listener = ref.get();
                if (listener != null) {
                    listener.onShake();
                }
            }
        }
    }

    public void start() {
        if (running) {
            AppLogger.logDebug("HomePage", TAG, "sensor listener has start");
            return;
        }
        if (sensorManager == null) {
            AppLogger.logWarn("HomePage", TAG, "start, sensor isn't supported");
            return;
        }
        // SENSOR_DELAY_UI sets the rate of readings; running becomes true only when registration
        // succeeds.
        Sensor sensor = PrivacyApi.getDefaultSensor(sensorManager, Sensor.TYPE_ACCELEROMETER);
        if (!sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)) {
            stop();
            AppLogger.logWarn("HomePage", TAG, "start, accelerometer isn't supported");
            return;
        }

        running = true;
        AppLogger.logInfo("HomePage", TAG, "start, listener is working");
    }

    public void stop() {
        if (!running) {
            AppLogger.logDebug("HomePage", TAG, "sensor listener has been stopped");
            return;
        }
        if (sensorManager == null) {
            return;
        }
        running = false;
        sensorManager.unregisterListener(this);
        // Clearing shakeCount makes the first qualifying reading after a restart open a new run;
        // lastX, lastY and lastZ keep the old reading.
        shakeCount = 0;
        lastShakeTime = 0L;
        AppLogger.logInfo("HomePage", TAG, "stop, listener stopped working");
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!running) {
            return;
        }
        // These early returns also skip updating the last reading, so the next processed event is
        // compared with an older one.
        if (listeners.isEmpty()) {
            return;
        }
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        // Despite its name, this is the magnitude of the change between readings. For deltas (12,
        // 16, 0) it is sqrt(144 + 256) = 20, which meets the default threshold of 20.
        double threshold = Math.sqrt((1.0f * (deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)));
        // Only counts once a previous reading on all three axes exists
        if (threshold >= getThreshold() && Math.abs(lastX) > 0 && Math.abs(lastY) > 0 && Math.abs(lastZ) > 0) {
            long currentTime = System.currentTimeMillis();
            long interval = currentTime - lastShakeTime;
            boolean detected = false;
            // The first qualifying reading opens a run, a gap over maxInterval restarts it at one,
            // and otherwise the run grows. With maxInterval 1000, readings at 0, 600 and 1500 ms
            // give counts 1, 2 and 3; a fourth at 2700 ms restarts at 1.
            if (shakeCount == 0) {
                AppLogger.logDebugFormat("HomePage", TAG
                        , "case1, threshold: %s, interval: %s, count: %s"
                        , threshold, interval, shakeCount);
                firstShakeTime = currentTime;
                shakeCount = 1;
                lastShakeTime = currentTime;

            } else if (interval > maxInterval) {
                AppLogger.logDebugFormat("HomePage", TAG
                        , "case2, interval > max, threshold: %s, interval: %s, count: %s"
                        , threshold, interval, shakeCount);
                firstShakeTime = currentTime;
                shakeCount = 1;
                lastShakeTime = currentTime;
            } else {
                AppLogger.logDebugFormat("HomePage", TAG
                        , "case3, interval <= max, threshold: %s, interval: %s, count: %s"
                        , threshold, interval, shakeCount);
                shakeCount++;
                lastShakeTime = currentTime;
            }
            String strategy = HomeConfigManager.getInstance().getShakeMode();
            if (TextUtils.isEmpty(strategy)) {
                strategy = "duration";
            }
            switch (strategy) {
                case "count":
                    // With the defaults, the third qualifying reading in one run fires.
                    if (shakeCount >= countConfig[0]) {
                        AppLogger.logInfoFormat("HomePage", TAG
                                , "notifyShake, count: %s/%s", shakeCount, countConfig[0]);
                        detected = true;
                    } else {
                        AppLogger.logInfoFormat("HomePage", TAG
                                , "invalid, count: %s/%s", shakeCount, countConfig[0]);
                    }
                    break;
                case "duration":
                    // Duration runs from the run's first reading to this one. Readings every 800
                    // ms starting at 0 reach 3200 ms on the fifth, which is at least 3000 and
                    // fires.
                    long duration = currentTime - firstShakeTime;
                    if (duration >= durationConfig[0]) {
                        AppLogger.logInfoFormat("HomePage", TAG
                                , "notifyShake, duration: %s/%s", duration, durationConfig[0]);
                        detected = true;
                    } else {
                        AppLogger.logInfoFormat("HomePage", TAG
                                , "invalid, duration: %s/%s", duration, durationConfig[0]);
                    }
                    break;
            }
            if (detected) {
                notifyShake();
            }

        }
        lastX = x;
        lastY = y;
        lastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
