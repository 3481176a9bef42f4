package me.ele.scan.biz.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.view.OrientationEventListener;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 监听方向变化，用以更新图像方向
 * Listens for orientation changes and updates the processing image rotation.
 */
public class CameraOrientationListener extends OrientationEventListener {

    private final CameraCharacteristics characteristics;
    private final AtomicInteger lastOrientation;

    /**
     * @param context 上下文
     * @param rate    取样率
     */
    public CameraOrientationListener(Context context, int rate, CameraCharacteristics characteristics, AtomicInteger lastOrientation) {
        super(context, rate);

        this.characteristics = characteristics;
        this.lastOrientation = lastOrientation;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Each sensor reading is first snapped to a 0–3 quarter-turn index, then converted to the
        // image rotation in degrees for this camera.
        int rotation = computeImageRotation(characteristics, getDisplayRotation(orientation));
        // The AtomicInteger belongs to the caller, so the result is handed over by writing it
        // there. Writing only on change skips repeated identical writes.
        if (lastOrientation.get() != rotation) {
            lastOrientation.set(rotation);
        }
    }

    /**
     * Bands: 46–135 gives 1, 136–225 gives 2, 226–315 gives 3, and 316–359 or 0–45 give 0.
     * ORIENTATION_UNKNOWN (-1, device lying flat) also gives 0.
     */
    private int getDisplayRotation(int orientation) {
        int displayRotation;
        if (orientation > 45) {
            if (orientation <= 135) {
                /* 顺时针旋转 90 rotate clockwise 90 degrees */
                displayRotation = 1;
            } else if (orientation <= 225) {
                /* 顺时针旋转 180 rotate clockwise 180 degrees */
                displayRotation = 2;
            } else if (orientation <= 315) {
                /* 顺时针旋转 270 rotate clockwise 270 degrees */
                displayRotation = 3;
            } else {
                /* 不需要旋转 no rotation is needed */
                displayRotation = 0;
            }
        } else {
            /* 不需要旋转 no rotation is needed */
            displayRotation = 0;
        }
        return displayRotation;
    }

    private static int computeImageRotation(
            CameraCharacteristics characteristics, int deviceOrientation) {

        // SENSOR_ORIENTATION is the angle that the camera image must be
        // rotated in order to be displayed in the device's natural orientation (portrait for phones).
        Integer value = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing sensor orientation is treated as 0.
        int orientation = value != null ? value : 0;
        int rotationCompensation = 0;
        switch (deviceOrientation) {
            case 1: // 顺时针90度 rotate clockwise 90 degrees
                rotationCompensation = 90;
                break;
            case 2: // 顺时针180度 rotate clockwise 180 degrees
                rotationCompensation = 180;
                break;
            case 3: // 顺时针270度 rotate clockwise 270 degrees
                rotationCompensation = 270;
                break;
            default:
                break;
        }
        Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // Comparing from the constant side keeps a null LENS_FACING from being unboxed. An unknown
        // facing is handled like a back camera.
        boolean isFront = Integer.valueOf(CameraCharacteristics.LENS_FACING_FRONT)
                .equals(lensFacing);
        int signum = isFront ? 1 : -1;
        // Front lenses add the device angle and others subtract it. The +360 keeps Java's %
        // non-negative. E.g. back, sensor 90, index 1: (90 + 90 + 360) % 360 = 180; front, sensor
        // 270, index 1: (270 - 90 + 360) % 360 = 180.
        return (orientation - rotationCompensation * signum + 360) % 360;
    }

}
