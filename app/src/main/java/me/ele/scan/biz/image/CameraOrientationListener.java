package me.ele.scan.biz.image;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.view.OrientationEventListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns orientation events into the clockwise image rotation (0/90/180/270) and publishes it
 * through the shared lastRotation.
 */
public class CameraOrientationListener extends OrientationEventListener {
    /** 摄像传感器的固定信息 **/
    private final CameraCharacteristics characteristics;
    private final AtomicInteger lastRotation;

    public CameraOrientationListener(Context context, int rate, CameraCharacteristics characteristics,
                                    AtomicInteger lastRotation) {
        super(context, rate);
        this.characteristics = characteristics;
        this.lastRotation = lastRotation;
    }

    @Override
    public void onOrientationChanged(int rotation) {
        int deviceRotation = 0;
        // ORIENTATION_UNKNOWN (-1, device lying flat) satisfies rotation <= 45, so it is treated
        // as upright (0).
        if (rotation > 315 || rotation <= 45) {
            deviceRotation = 0;
        } else if (rotation <= 135) {
            deviceRotation = 1;
        } else if (rotation <= 225) {
            deviceRotation = 2;
        } else if (rotation <= 315) {
            deviceRotation = 3;
        }

        int imageRotation = getImageRotation(characteristics, deviceRotation);
        // The AtomicInteger is owned by the caller and shared with it. Writing only on change
        // leaves other readers with the last value.
        if (lastRotation.get() != imageRotation) {
            lastRotation.set(imageRotation);
        }
    }

    /**
     * 根据传感器方向、设备方向和镜头朝向计算图片需要顺时针旋转的角度
     * @param characteristics 摄像头的固定信息
     * @param orientation 设备方向：手机屏幕正上方为0；顺时针90度为1；180度为2；270度为3
     * @return 顺时针旋转角度，0、90、180 或 270
     */
    private static int getImageRotation(CameraCharacteristics characteristics, int orientation) {
        // (Information about the sensor)
        // Clockwise angle through which the output image needs to be rotated to be upright on its device screen
        // in its native orientation.
        // Units: Degrees of clockwise rotation; always a multiple of 90
        // The device's native orientation is that in which its screen is in portrait.
        // 即相对屏幕物理上 portrait 方向, diff
        Integer sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // Without a reported sensor orientation the sensor is assumed to be aligned with portrait.
        int sensorRotation = sensorOrientation != null ? sensorOrientation : 0;
        // Clockwise angle to rotate relative to the default device orientation
        // Units: Degrees of clockwise rotation, 0, 90, 180, or 270.
        // 相对 portrait 方向, diff
        int displayRotation = 0;
        switch (orientation) {
        case 0:
            displayRotation = 0;
            break;
        case 1:
            displayRotation = 90;
            break;
        case 2:
            displayRotation = 180;
            break;
        case 3:
            displayRotation = 270;
            break;
        }
        // Get the direction of the camera sensor relative to the device screen.
        // LENS_FACING_FRONT 0
        // LENS_FACING_BACK 1
        // LENS_FACING_EXTERNAL 2
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        int diff = 1;
        // Only an explicit front lens keeps diff = 1. A null LENS_FACING counts as non-front, and
        // so does external.
        if (!Integer.valueOf(0).equals(lensFacing)) {
            // 非前置镜头
            diff = -1;
        }
        // Adding 360 keeps the sum non-negative before the modulo. Example: front camera, sensor
        // 270, device at 1 (90): (270 - 90 + 360) % 360 = 180. Back camera, sensor 90, device at
        // 1: (90 + 90 + 360) % 360 = 180.
        return (sensorRotation - displayRotation * diff + 360) % 360;
    }
}
