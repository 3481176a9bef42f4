/*
 * Holds one static camera config string of ";"-separated tokens and turns it into camera settings:
 * a focus-mode name, and calls into CameraConfigurationUtils that set focus and metering areas on
 * Camera.Parameters. setCameraParamConfigStr must run before the two readers, which return early
 * while the string is empty. Each public method first checks $ipChange and, when it holds an
 * IpChange, forwards the call to ipc$dispatch with its signature string and arguments instead of
 * running the local body.
 */
package com.alipay.camera.util;

import android.hardware.Camera;
import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraParamConfigUtils {
    /**
     * When non-null, every method below hands its call to this object and skips its own logic.
     */
    public static transient volatile IpChange $ipChange;
    public static final String CONTINUOUS_AND_AUTO_FOCUS = "continous_and_autofocus";
    private static final String TAG = "CameraParamConfigUtils";
    /**
     * Shared by both readers; tokens match only when a ";" sits on each side, so a token at the
     * very start or end with no bounding ";" is not found.
     */
    private static String cameraParamConfigStr;
    /**
     * Written only by getCameraFocusModeConfig; an empty config string returns before the reset,
     * so the previous value stays.
     */
    public static boolean configContinuousAndAutoFocus;
    public static boolean isConfigEffect = false;

    static {
        ReportUtil.addClassCallTime(-2006884159);
    }

    public static void setCameraParamConfigStr(String mCameraParamConfigStr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            cameraParamConfigStr = mCameraParamConfigStr;
        } else {
            ipChange.ipc$dispatch("setCameraParamConfigStr.(Ljava/lang/String;)V", new Object[]{mCameraParamConfigStr});
        }
    }

    /**
     * Picks a focus mode from the ";"-delimited config string, or null when none is configured.
     */
    public static String getCameraFocusModeConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getCameraFocusModeConfig.()Ljava/lang/String;", new Object[0]);
        }
        if (TextUtils.isEmpty(cameraParamConfigStr)) {
            MPaasLogger.d(TAG, "cameraParamConfigStr is null, return");
            return null;
        }
        String focusMode = null;
        // Reset before matching so a config without the combined token clears the flag left by an
        // earlier call.
        configContinuousAndAutoFocus = false;
        // Checks run in order and the first match wins, so "a;auto;continuous-video;b" yields
        // "continuous-video", not "auto".
        if (cameraParamConfigStr.contains(";continous_and_autofocus;")) {
            configContinuousAndAutoFocus = true;
            // The combined token picks video or picture continuous focus from the preview-optimize
            // setting.
            if (CameraConfigurationUtils.getPreviewOptimize()) {
                MPaasLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_VIDEO");
                focusMode = "continuous-video";
            } else {
                MPaasLogger.d(TAG, "FOCUS_MODE_CONTINUOUS_PICTURE");
                focusMode = "continuous-picture";
            }
        } else if (cameraParamConfigStr.contains(";continuous-picture;")) {
            focusMode = "continuous-picture";
        } else if (cameraParamConfigStr.contains(";continuous-video;")) {
            focusMode = "continuous-video";
        } else if (cameraParamConfigStr.contains(";auto;")) {
            focusMode = "auto";
        }
        return focusMode;
    }

    public static void setOthersConfigCameraParams(Camera.Parameters params) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (params == null) {
                MPaasLogger.d(TAG, "params is null, return");
            } else if (TextUtils.isEmpty(cameraParamConfigStr)) {
                MPaasLogger.d(TAG, "cameraParamConfigStr is null, return");
            } else {
                // Both checks are independent, so a string holding both tokens sets focus areas
                // first and then metering on the same params.
                if (cameraParamConfigStr.contains(";focus-areas;")) {
                    MPaasLogger.d(TAG, " Config setFocusArea is called");
                    CameraConfigurationUtils.setFocusArea(params);
                }
                if (cameraParamConfigStr.contains(";metering-areas;")) {
                    MPaasLogger.d(TAG, " Config setMetering is called");
                    CameraConfigurationUtils.setMetering(params);
                }
            }
        } else {
            ipChange.ipc$dispatch("setOthersConfigCameraParams.(Landroid/hardware/Camera$Parameters;)V", new Object[]{params});
        }
    }
}
