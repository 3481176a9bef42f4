/*
 * Turns orientation sensor readings into a signed tilt percentage and, while the tilt is past a
 * dead zone, runs a scroll engine taken from ScrollEngineManager for the given symbol. On each
 * engine tick, the callback passes the latest percentage and the milliseconds since the previous
 * tick to the view's flingInSensorMode. Starting and stopping the engine also switch the view into
 * and out of sensor scrolling.
 */
package me.ele.star.common.waimaihostutils.homenavi;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

public class ScrollSensorEventListener implements SensorEventListener {

    public static final String TAG = ScrollSensorEventListener.class.getSimpleName();

    public static final boolean logFlag = false;

    /**
     * Roll angles below this many degrees are treated as level; ORIENTATION_MAX is where the
     * percentage stops growing.
     */
    public float ORIENTATION_ORIGINAL = 15;

    public float ORIENTATION_MAX = 45;

    public long lastScrollMills;

    public boolean scrolling = false;

    public float orientationPercent;

    public IScrollEngine mScrollEngine;

    public ISensorScrollView mScrollView;

    public ScrollEngineCallback mScrollEngineCallback = new ScrollEngineCallback() {
        @Override
        public void onEngineRun() {
            // lastScrollMills is reset to 0 on stop, so the first tick after each start reports an
            // interval of 0.
            if (lastScrollMills == 0) {
                lastScrollMills = SystemClock.uptimeMillis();
            }
            int intervalMills = (int) (SystemClock.uptimeMillis() - lastScrollMills);
            lastScrollMills = SystemClock.uptimeMillis();
            if (mScrollView != null) {
                mScrollView.flingInSensorMode(orientationPercent, intervalMills);
            }
        }
    };

    public ScrollSensorEventListener(Context ctx, ISensorScrollView sensorScrollView, String symbol) {
        mScrollView = sensorScrollView;
        mScrollEngine = ScrollEngineManager.getScrollEngine(ctx, symbol);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                processOrientationData(event);
                break;
            default: break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private void processOrientationData(SensorEvent event){
        // For TYPE_ORIENTATION, values[2] is the roll in degrees.
        float z = event.values[2];
        if (Math.abs(z) > ORIENTATION_ORIGINAL) {
            if (z > ORIENTATION_MAX) {
                z = ORIENTATION_MAX;
            } else if (z < -ORIENTATION_MAX) {
                z = -ORIENTATION_MAX;
            }
            // Maps the magnitude from 15..45 onto 0..1, then adds 0.2 keeping the sign. Example: z
            // = 30 gives 0.5 + 0.2 = 0.7, and z = -60 is clamped to -45, giving -1.2. An exactly
            // level reading of 15 falls into the stop branch.
            orientationPercent = (1F / (ORIENTATION_MAX - ORIENTATION_ORIGINAL)) * (Math.abs(z) - ORIENTATION_ORIGINAL);
            orientationPercent = z > 0 ? (orientationPercent + 0.2F) : (-orientationPercent - 0.2F);
            enableEngine(true);
        } else {
            enableEngine(false);
        }
    }

    /**
     * The scrolling flag makes start and stop happen only on a change, so the stream of sensor
     * events does not restart the engine. Nothing happens without a view.
     */
    private void enableEngine(boolean enable) {
        if (mScrollView == null) return;
        if (enable) {
            if (!scrolling) {
                scrolling = true;
                mScrollView.enableSensorScroll(true);
                mScrollEngine.engineStart(mScrollEngineCallback);
            }
        } else {
            if (scrolling) {
                scrolling = false;
                mScrollView.enableSensorScroll(false);
                mScrollEngine.engineStop();
                lastScrollMills = 0;
            }
        }
    }
}
