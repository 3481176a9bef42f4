/*
 * Detects a shake from accelerometer readings and reports it to OnShakeListener on the main
 * thread. start registers the detector on a dedicated HandlerThread, so onSensorChanged runs
 * there; because it is synchronized with start and stop, it never overlaps them. Each reading is
 * marked as above or below the threshold and appended to SampleWindow, a pooled linked list
 * covering roughly the last half second. A shake fires when enough marked readings span at least
 * 250 ms, and the window is then emptied. Alongside this, countSample measures events per second,
 * and adjustSamplingPeriod re-registers with a new period when the measured rate drifts from 20
 * Hz.
 */
package me.ele.account.utils;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ShakeDetector implements SensorEventListener {

    /**
     * Thresholds in m/s² on the acceleration magnitude. The magnitude includes gravity, so a
     * device at rest reads about 9.8 and stays below every level.
     */
    public static final int LEVEL_ONE = 11;
    public static final int LEVEL_TWO = 13;
    public static final int LEVEL_THREE = 15;
    public static final int LEVEL_FOUR = 23;

    private static final boolean DEBUG = false;
    private static final int FALLBACK_THRESHOLD = LEVEL_TWO;

    /**
     * Sampling periods are in microseconds. The default of 133333 is about 7.5 Hz, and 200000 (5
     * Hz) is the longest period adjustSamplingPeriod will set.
     */
    public static final int MAX_SAMPLING_PERIOD_US = 200000;
    public static final int DEFAULT_SAMPLING_PERIOD_US = 133333;
    public static final int TARGET_FREQUENCY = 20; //HZ
    public static final int FREQUENCY_TOLERANCE = 5; //HZ

    /**
     * Number of one-second slots that are averaged before the sampling period is reconsidered.
     */
    public static final int WINDOW_SIZE = 10;

    /**
     * Per-second event counts, filled in order at countIndex; sampleCount holds the events seen so
     * far in the current second.
     */
    private int[] sampleCounts = new int[WINDOW_SIZE];
    private long lastWindowTime;

    /**
     * Not reset by stop, so a later start registers with the last adjusted period.
     */
    private int samplingPeriod = DEFAULT_SAMPLING_PERIOD_US;

    private Sensor sensor;
    private SensorManager sensorManager;
    private HandlerThread handlerThread;
    private Handler samplingHandler;

    private Handler mainHandler;

    /**
     * Cleared in stop, so readings still delivered after unregistering are ignored.
     */
    private volatile boolean running;

    private int threshold = FALLBACK_THRESHOLD;

    private final SampleWindow window = new SampleWindow();
    private final OnShakeListener listener;

    private int countIndex = 0;
    private int sampleCount = 0;

    public ShakeDetector(OnShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true at once if the detector is already started. Without an accelerometer, nothing
     * is created and false is returned, and stop then does nothing.
     */
    public synchronized boolean start(SensorManager sensorManager) {
        if (sensor != null) {
            return true;
        }

        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensor != null) {
            handlerThread = new HandlerThread("SensorHandler");
            handlerThread.start();
            samplingHandler = new Handler(handlerThread.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());

            this.sensorManager = sensorManager;
            // Readings arrive on samplingHandler's background thread, not on the caller's thread.
            sensorManager.registerListener(this, sensor, samplingPeriod, samplingHandler);
            running = true;
        }

        return sensor != null;
    }

    /**
     * Quitting the thread drops readings still queued on it; a shake already posted to mainHandler
     * still reaches the listener.
     */
    public synchronized void stop() {
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
            running = false;
            window.clear();

            handlerThread.quit();
            handlerThread = null;
            samplingHandler = null;

            mainHandler = null;
            sensorManager = null;
            sensor = null;
        }
    }

    private void adjustSamplingPeriod(int averageFrequency) {
        if (sensor == null) {
            return;
        }
        Log.d("Sampling", "Section Sampling Frequency = " + averageFrequency + "Hz");
        // Only a rate more than 5 Hz from 20, that is below 15 or above 25, causes a change. The
        // period is scaled by measured/target: 30 Hz at 133333 µs gives 199999 µs and is applied,
        // while 40 Hz gives 266666 µs, which is over the cap, so the period stays as it is.
        boolean needAdjust = Math.abs(averageFrequency - TARGET_FREQUENCY) > FREQUENCY_TOLERANCE;

        if (needAdjust) {
            int oldSamplingPeriod = samplingPeriod;
            int newSamplingPeriod = Float.valueOf(
                    ((float) oldSamplingPeriod) * ((float) averageFrequency / (float) TARGET_FREQUENCY)
            ).intValue();

            if (newSamplingPeriod <= MAX_SAMPLING_PERIOD_US) {

                Log.d("Sampling", "Adjust Sampling Period, Current = " + samplingPeriod +
                        ", Adjust To = " + newSamplingPeriod);

                samplingPeriod = newSamplingPeriod;
                // The listener is unregistered and registered again because SensorManager takes
                // the period only at registration.
                sensorManager.unregisterListener(this, sensor);
                sensorManager.registerListener(this, sensor, samplingPeriod, samplingHandler);
            }
        }
    }

    /**
     * When a second or more has passed since the last slot ended, the count so far is stored and a
     * new slot begins; the reading that closes a slot is counted in neither slot. lastWindowTime
     * starts at 0, so the first reading closes a slot at once. After the tenth slot, the integer
     * average (for example 200 events over 10 slots gives 20 Hz) goes to adjustSamplingPeriod, and
     * the slots are reused from the start.
     */
    private void countSample() {

        long now = System.currentTimeMillis();
        if (now - lastWindowTime >= 1000L) {

            sampleCounts[countIndex++] = sampleCount;

            final int windowSize = sampleCounts.length;
            if (countIndex == windowSize) {

                int[] counts = sampleCounts;
                int total = 0;
                for (int c : counts) {
                    total += c;
                }

                adjustSamplingPeriod(total / windowSize);

                countIndex = 0;
            }

            lastWindowTime = now;
            sampleCount = 0;
        } else {
            sampleCount++;
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        if (!running) {
            return;
        }

        countSample();

        boolean exceeded = exceedsThreshold(event);
        long timestamp = event.timestamp;

        window.add(timestamp, exceeded);

        if (window.isShaking()) {
            // Clearing before notifying means the next shake needs a fresh run of readings, so one
            // long shake is not reported on every reading.
            window.clear();

            // The listener always runs on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onShake();
                }
            });
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private boolean exceedsThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // The squared magnitude is compared with the squared threshold, so no square root is
        // needed. With threshold 13, a reading of (9.8, 5, 8) gives 96.04 + 25 + 64 = 185.04 > 169
        // and counts as exceeded.
        double squareSum = x * x + y * y + z * z;

        return squareSum > threshold * threshold;
    }

    /**
     * Applies from the next reading onward; readings already in the window keep the marks they
     * were given.
     */
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * One reading; next links either the window's chain or the pool's free list, never both at
     * once.
     */
    static class SensorSample {
        long timestampNs;
        boolean exceeded;
        SensorSample next;
    }

    /**
     * Free list of reusable nodes, so readings stop allocating once the pool matches the window's
     * largest size. Both users, onSensorChanged and stop, call it under the detector's lock.
     */
    static class SamplePool {
        private SensorSample head;

        SensorSample obtain() {
            SensorSample sample = head;
            if (sample == null) {
                sample = new SensorSample();
            } else {
                head = sample.next;
            }

            return sample;
        }

        void recycle(SensorSample sample) {
            sample.next = head;
            head = sample;
        }
    }

    static class SampleWindow {
        /**
         * Readings more than 500 ms older than the newest are dropped, but trimming stops when
         * three remain, so a slow sensor still leaves older readings for the span check.
         */
        private static final long WINDOW_NS = 500_000_000L;
        private static final long MIN_SPAN_NS = 250_000_000L;
        private static final int MIN_SAMPLES = 4;

        private final SamplePool pool = new SamplePool();
        private SensorSample head;
        private SensorSample tail;
        private int size;
        private int trueCount;

        void add(long timestampNs, boolean exceeded) {
            // Trimming happens before appending, so size and trueCount describe the window with
            // the new reading included.
            long cutoff = timestampNs - WINDOW_NS;
            trim(cutoff);

            SensorSample node = pool.obtain();
            node.timestampNs = timestampNs;
            node.exceeded = exceeded;
            node.next = null;

            if (tail != null) {
                tail.next = node;
            }
            tail = node;
            if (head == null) {
                head = node;
            }

            size++;
            if (exceeded) {
                trueCount++;
            }
        }

        void clear() {
            while (head != null) {
                SensorSample current = head;
                head = current.next;
                pool.recycle(current);
            }

            tail = null;
            size = 0;
            trueCount = 0;
        }

        void trim(long cutoffNs) {
            while (size >= MIN_SAMPLES && head != null && cutoffNs - head.timestampNs > 0L) {
                SensorSample node = head;
                // Removed marked readings are subtracted, so trueCount always equals the number of
                // marked readings still in the list.
                if (node.exceeded) {
                    trueCount--;
                }
                size--;
                head = node.next;
                if (head == null) {
                    tail = null;
                }
                pool.recycle(node);
            }
        }

        /**
         * Returns the live nodes, oldest first; a later trim or clear recycles them, so their
         * fields may change after the call.
         */
        List<SensorSample> toList() {
            List<SensorSample> list = new ArrayList<>();
            for (SensorSample node = head; node != null; node = node.next) {
                list.add(node);
            }

            return list;
        }

        /**
         * The shifts round down: 10 readings need 5 + 2 = 7 marked, and 5 readings need 2 + 1 = 3.
         */
        boolean isShaking() {
            if (tail == null || head == null) {
                return false;
            }

            long span = tail.timestampNs - head.timestampNs;
            // Readings covering less than 250 ms never count as a shake, however many of them are
            // marked.
            if (span < MIN_SPAN_NS) {
                return false;
            }

            // at least three quarters of the samples in the window exceed the threshold
            return trueCount >= (size >> 1) + (size >> 2);
        }
    }

}
