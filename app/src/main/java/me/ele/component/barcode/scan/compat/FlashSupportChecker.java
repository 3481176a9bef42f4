/*
 * Decides whether the camera flash can be used. A device string built as manufacturer/model is
 * checked against a fixed block set first; otherwise the camera2 flash flag of the first camera id
 * is queried once and cached. isModelAllowed checks the Build values against a second set that
 * starts empty and is only read.
 */
package me.ele.component.barcode.scan.compat;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Set;

public class FlashSupportChecker {
    /**
     * Static, so the first query's answer is shared by every instance; null means no query has run
     * yet.
     */
    private static Boolean flashSupported = null;
    private Set<String> blockedDevices = new HashSet<>();
    private Set<String> blockedModels;
    public FlashSupportChecker() {
        blockedDevices.add("samsung/SCH-I739");
        blockedDevices.add("LENOVO/Lenovo A820t");
        blockedModels = new HashSet<>();
    }

    public boolean isFlashAvailable(Context context, String manufacturer, String model) {
        String device = manufacturer + "/" + model;
        // This check runs on every call before the cache, so a blocked device gets false even
        // after the cache holds true.
        if (blockedDevices.contains(device)) {
            return false;
        }
        if (flashSupported == null) {
            flashSupported = queryCameraFlash(context);
        }
        return flashSupported;
    }

    private boolean queryCameraFlash(Context context) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager == null) {
            return false;
        }
        try {
            String[] camIds = cameraManager.getCameraIdList();
            if (camIds.length > 0) {
                CameraCharacteristics cameraCharacteristics = cameraManager.getCameraCharacteristics(camIds[0]);
                // If the flag is absent, unboxing the null result throws, and the catch falls
                // through to true.
                return cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty camera list or any exception counts as flash available; false comes only from a
        // missing CameraManager or an explicit false flag.
        return true;
    }

    public boolean isModelAllowed() {
        final String device = Build.MANUFACTURER + "/" + Build.MODEL;
        return !blockedModels.contains(device);
    }
}
