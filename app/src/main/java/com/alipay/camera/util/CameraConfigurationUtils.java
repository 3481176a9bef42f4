package com.alipay.camera.util;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;
import java.util.List;

/**
 * Camera parameter helpers for the scan camera.
 */
public class CameraConfigurationUtils {

    /** The middle of the preview, in the camera's area coordinates (-1000 to 1000 on each axis). */
    private static final List<Camera.Area> CENTER_AREA =
            Collections.singletonList(new Camera.Area(new Rect(-400, -400, 400, 400), 1));

    /** Whether the preview is tuned for continuous video-style focus; nothing turns it on here. */
    public static boolean getPreviewOptimize() {
        return false;
    }

    /** Focuses on the middle of the preview, when the camera takes focus areas. */
    public static void setFocusArea(Camera.Parameters parameters) {
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(CENTER_AREA);
        }
    }

    /** Meters on the middle of the preview, when the camera takes metering areas. */
    public static void setMetering(Camera.Parameters parameters) {
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(CENTER_AREA);
        }
    }
}
