/*
 * Flags device shaking from sampled three-axis sensor readings. Each accepted sample is compared
 * with the previous one, and the size of the change is divided by the elapsed time. The shaking
 * flag is set when that rate reaches the threshold, and isShaking() reports the result for the
 * latest sample only.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 根据传感器数据变化速度判断设备是否在晃动
 *
 */
public class ShakeDetector implements SensorEventListener {
    private static transient IpChange $ipChange;

    /**
     * Samples arriving less than this many milliseconds after the last accepted one are dropped,
     * leaving the stored values untouched.
     */
    public static final int MIN_INTERVAL_MS = 70;

    public float lastX;
    public float lastY;
    public float lastZ;
    public long lastTimestamp;
    /**
     * Compared against the scaled rate computed in onSensorChanged.
     */
    public int threshold = 1000;
    public boolean shaking;

    static {
        ReportUtil.addClassCallTime(-1267719225);
        ReportUtil.addClassCallTime(499746989);
    }

    public boolean isShaking() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184889")) {
            return (Boolean) change.ipc$dispatch("184889", new Object[]{this});
        }
        return shaking;
    }

    public Context context;

    public ShakeDetector(Context context) {
        this.context = context;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184928")) {
            change.ipc$dispatch("184928", new Object[]{this, event});
            return;
        }
        // On the first event lastTimestamp is zero, so the interval is huge and the resulting rate
        // is near zero.
        long curTime = System.currentTimeMillis();
        long interval = curTime - lastTimestamp;
        if (interval < MIN_INTERVAL_MS) {
            return;
        }
        lastTimestamp = curTime;
        // The event must carry at least three values.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float dX = x - lastX;
        float dY = y - lastY;
        float dZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        double distance = Math.sqrt(dX * dX + dY * dY + dZ * dZ);
        // The distance per millisecond is scaled by 10000; for example, a change of (6, 8, 0) over
        // 80 ms gives a distance of 10 and a rate of 10 / 80 * 10000 = 1250, which meets the
        // threshold of 1000.
        double speed = distance / interval * 10000;

        // Reset on every accepted sample, so one calm sample clears an earlier shake.
        shaking = false;
        if (speed >= threshold) {
            shaking = true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184898")) {
            change.ipc$dispatch("184898", new Object[]{this, sensor, accuracy});
        }
    }
}
