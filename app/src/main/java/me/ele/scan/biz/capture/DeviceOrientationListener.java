package me.ele.scan.biz.capture;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.view.OrientationEventListener;
import android.view.Surface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A class for monitoring changes in the device orientation relative to the camera.
 */
public class DeviceOrientationListener extends OrientationEventListener {
    private static transient IpChange $ipChange;

    private final CameraCharacteristics characteristics;
    private final AtomicInteger orientation;

    static {
        ReportUtil.addClassCallTime(-1615975040);
    }

    /**
     * @param context     The activity context.
     * @param rate        The rate of orientation update, one of
     *                    {@link android.hardware.SensorManager#SENSOR_DELAY_NORMAL},
     *                    {@link android.hardware.SensorManager#SENSOR_DELAY_UI},
     *                    {@link android.hardware.SensorManager#SENSOR_DELAY_GAME}, or
     *                    {@link android.hardware.SensorManager#SENSOR_DELAY_FASTEST}.
     * @param orientation Receives the computed image rotation in degrees.
     */
    public DeviceOrientationListener(
            Context context, int rate, CameraCharacteristics characteristics, AtomicInteger orientation) {
        super(context, rate);
        this.characteristics = characteristics;
        this.orientation = orientation;
    }

    @Override
    public void onOrientationChanged(int orientationDegree) {
        // snap to the nearest 90 degree angle, between [0, 1, 2, 3]
        IpChange change = $ipChange;
        // When a patch is registered for this method id, it runs in place of the body below.
        if (AndroidInstantRuntime.support(change, "104391")) {
            change.ipc$dispatch("104391", new Object[]{this, orientationDegree});
            return;
        }
        int snappedOrientation;
        // ORIENTATION_UNKNOWN (-1, reported when the device lies flat) is not above 45, so it
        // snaps to 0 like any angle up to 45. Readings above 315 also wrap to 0. The results 0..3
        // match the values of Surface.ROTATION_0..ROTATION_270, which is what computeImageRotation
        // expects.
        if (orientationDegree > 45) {
            if (orientationDegree > 135) {
                if (orientationDegree <= 225) {   // (135, 225]
                    snappedOrientation = 2;
                } else if (orientationDegree <= 315) {  // (225, 315]
                    snappedOrientation = 3;
                } else {
                    // above 315
                    snappedOrientation = 0;
                }
            } else {
                // (45, 135]
                // set to 1 as surface rotation
                snappedOrientation = 1;
            }
        } else {
            // up to 45
            // set to 0 as surface rotation
            snappedOrientation = 0;
        }
        int angle = computeImageRotation(characteristics, snappedOrientation);
        if (orientation.get() != angle) {
            orientation.set(angle);
        }
    }

    /**
     * Returns the image rotation in degrees, in [0, 360). A missing SENSOR_ORIENTATION counts as
     * 0, and a missing LENS_FACING counts as back-facing. Back cameras add the device rotation and
     * front cameras subtract it. The +360 keeps the left operand of % non-negative, because Java's
     * % keeps the sign. For example, a back camera with sensor 90 at ROTATION_90 gives 180, and a
     * front camera with sensor 270 at ROTATION_90 also gives 180.
     */
    private static int computeImageRotation(CameraCharacteristics ch, int surfaceRotation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104385")) {
            return (Integer) change.ipc$dispatch("104385", new Object[]{ch, surfaceRotation});
        }

        Integer sensorOrientation = ch.get(CameraCharacteristics.SENSOR_ORIENTATION);
        if (sensorOrientation == null) {
            sensorOrientation = 0;
        }
        int rotation;
        switch (surfaceRotation) {
            case Surface.ROTATION_90: {
                rotation = 90;
                break;
            }
            case Surface.ROTATION_180: {
                rotation = 180;
                break;
            }
            case Surface.ROTATION_270: {
                rotation = 270;
                break;
            }
            // Surface.ROTATION_0 is 0, so any unlisted value, including out-of-range input, means
            // no rotation.
            default: {
                rotation = Surface.ROTATION_0;
                break;
            }
        }
        // Get device orientation in degrees
        // Reverse device orientation for front-facing cameras
        int sign = Objects.equals(CameraCharacteristics.LENS_FACING_FRONT, ch.get(CameraCharacteristics.LENS_FACING))
                ? 1 : -1;
        // Calculate desired image orientation relative to camera orientation
        // to make the image upright relative to the device orientation
        return (sensorOrientation - rotation * sign + 360) % 360;
    }
}
