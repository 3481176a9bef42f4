/*
 * Drives ShakeDetector with synthetic accelerometer events under Robolectric and counts how often
 * its listener fires. feed sends evenly spaced events, with all the force on the x axis. It then
 * runs the main looper, so anything the detector posted there has run before the count is read.
 */
package me.ele.account.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeDetectorTest {

    private final AtomicInteger shakes = new AtomicInteger();
    /**
     * Each reported shake bumps the counter; within a test, every step shares this one detector.
     */
    private final ShakeDetector detector = new ShakeDetector(shakes::incrementAndGet);

    private SensorManager sensorManager(boolean withAccelerometer) {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Without this line the SensorManager has no accelerometer, which the second test uses to
        // make start return false.
        if (withAccelerometer) {
            shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        }
        return manager;
    }

    private void feed(long startMs, float force, int count) {
        for (int i = 0; i < count; i++) {
            // Events are 60 ms apart, and the timestamp is in nanoseconds, so the timestamp is
            // (startMs + i * 60) * 1,000,000.
            detector.onSensorChanged(SensorEventBuilder.newBuilder()
                    .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                    .setTimestamp((startMs + i * 60L) * 1_000_000L)
                    .setValues(new float[]{force, 0f, 0f}).build());
        }
        // Runs whatever the detector posted to the main looper, so the assertions see its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sustainedStrongMotionFiresOneShake() {
        assertTrue(detector.start(sensorManager(true)));
        // Six events of force 20, spanning 300 ms, give exactly one shake.
        feed(0, 20f, 6);
        assertEquals(1, shakes.get());
        detector.stop();
    }

    @Test
    public void weakShortOrUnstartedMotionIsIgnored() {
        assertFalse(detector.start(sensorManager(false)));
        SensorManager manager = sensorManager(true);
        assertTrue(detector.start(manager));
        // Eight events at 9.8, close to standard gravity, are too weak to count.
        feed(0, 9.8f, 8);
        detector.stop();
        assertTrue(detector.start(manager));
        // Four strong events spanning 180 ms do not make a shake.
        feed(1000, 20f, 4);
        detector.stop();
        assertEquals(0, shakes.get());
        // After stop, even eight strong events fed straight to onSensorChanged give no shake.
        feed(2000, 20f, 8);
        assertEquals(0, shakes.get());
    }
}
