/*
 * Decides whether a flash can be offered on a device. hasFlash first rejects manufacturer/model
 * pairs found in a fixed per-instance blacklist. Otherwise it answers from a static cache that
 * every instance shares. The cache is filled on the first non-blacklisted call by asking the
 * camera2 CameraManager about the first listed camera. Because the cache is static, later calls,
 * even with another Context, never query the camera again. isDeviceAllowed is separate and checks
 * Build.MANUFACTURER/Build.MODEL against its own set.
 */
package me.ele.component.barcode.scan.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashSet;
import java.util.Set;

public class FlashSupportChecker {
    private static transient IpChange $ipChange;
    /**
     * Null until the first query; after that it holds that result for as long as the class stays
     * loaded.
     */
    private static Boolean flashAvailable;
    private Set<String> deviceBlacklist;
    private Set<String> flashBlacklist = new HashSet<>();

    public FlashSupportChecker() {
        // Entries use the same "manufacturer/model" form that hasFlash builds from its arguments.
        this.flashBlacklist.add("samsung/SCH-I739");
        this.flashBlacklist.add("LENOVO/Lenovo A820t");
        this.deviceBlacklist = new HashSet<>();
    }

    public boolean hasFlash(Context context, String manufacturerName, String modelID) {
        if (!AndroidInstantRuntime.support($ipChange, "103367")) {
            String deviceId = manufacturerName + "/" + modelID;
            if (this.flashBlacklist.contains(deviceId)) {
                return false;
            }
            if (flashAvailable == null) {
                flashAvailable = Boolean.valueOf(queryFlashAvailability(context));
            }
            return flashAvailable.booleanValue();
        }
        return ((Boolean) $ipChange.ipc$dispatch("103367", new Object[]{this, context, manufacturerName, modelID})).booleanValue();
    }

    private boolean queryFlashAvailability(Context context) {
        if (!AndroidInstantRuntime.support($ipChange, "103373")) {
            // Starts as true, so an empty camera list, or an exception during the query, still
            // reports a flash.
            boolean hasFlash = true;
            CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
            if (cameraManager == null) {
                return false;
            }
            try {
                String[] cameraIds = cameraManager.getCameraIdList();
                if (cameraIds.length > 0) {
                    // Only the first camera id is checked, whichever one the system lists first.
                    hasFlash = ((Boolean) cameraManager.getCameraCharacteristics(cameraIds[0]).get(CameraCharacteristics.FLASH_INFO_AVAILABLE)).booleanValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return hasFlash;
        }
        return ((Boolean) $ipChange.ipc$dispatch("103373", new Object[]{this, context})).booleanValue();
    }

    public boolean isDeviceAllowed() {
        if (!AndroidInstantRuntime.support($ipChange, "103358")) {
            // The set starts empty and nothing in this class adds to it, so every device passes
            // this check.
            return !this.deviceBlacklist.contains(Build.MANUFACTURER + "/" + Build.MODEL);
        }
        return ((Boolean) $ipChange.ipc$dispatch("103358", new Object[]{this})).booleanValue();
    }
}
