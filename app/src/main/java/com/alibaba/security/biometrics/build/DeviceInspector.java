/*
 * Checks whether the device can run the biometric flow and records the reason for a failure in
 * errorCode. isSupported passes its flag to checkHardware, which resets errorCode to 0 and then
 * tests NEON support, the CPU ABI, an x86 rule and camera presence, in that order, stopping at the
 * first failure. getErrorCode returns whatever the last check left, so it is meaningful only after
 * isSupported has run.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.alibaba.security.common.utils.SystemUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 环境检测工具
 */
public class DeviceInspector implements EnvironmentCheck {
    private static transient IpChange $ipChange;

    public static final String TAG = "CommonInspector";

    /**
     * 当前上下文对象
     */
    public Context  context;

    /**
     * 错误码
     */
    public int      errorCode;

    static {
        ReportUtil.addClassCallTime(-974094169);
        ReportUtil.addClassCallTime(-974094138);
    }

    public DeviceInspector(Context context) {
        this.context = context;
    }


    private boolean checkHardware(boolean checkFrontCamera) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185275")) {
            return (Boolean) change.ipc$dispatch("185275", new Object[]{this, checkFrontCamera});
        }

        // Resetting first means a passing check reports 0 rather than a code left over from an
        // earlier failed call.
        errorCode = 0;
        if (!SystemUtils.supportNEON()) {
            errorCode = -10100;
            return false;
        } else if (!"armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) && !"armeabi".equalsIgnoreCase
                (Build.CPU_ABI) && !"x86".equalsIgnoreCase(Build.CPU_ABI) && !"arm64-v8a"
                .equalsIgnoreCase(Build.CPU_ABI)) {
            //checkSystemCpu
            errorCode = -10104;
            return false;
        } else if (!checkFrontCamera && SystemUtils.isCpuX86()) {
            errorCode = -10105;
            return false;
        }
        // hasCamera is always called with true, whatever checkFrontCamera holds. With true, it
        // succeeds only when some camera reports CAMERA_FACING_BACK.
        if (!hasCamera(true)) {
            errorCode = -10101;
            return false;
        }
        return true;
    }

    /**
     * Returns true at the first camera whose facing matches. With the flag true it looks for
     * CAMERA_FACING_BACK, and with false for CAMERA_FACING_FRONT.
     */
    private boolean hasCamera(boolean checkFrontCamera) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185285")) {
            return (Boolean) change.ipc$dispatch("185285", new Object[]{this, checkFrontCamera});
        }

        int numberOfCameras = 0;
        try {
            // A failure to parse Build.VERSION.SDK, or an error from the camera count query,
            // returns false instead of propagating. At FROYO or below the count stays 0, so the
            // loop is skipped and the method returns false.
            if (Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.FROYO) {
                //android2.3之后才有getNumberOfCameras()这个方法
                numberOfCameras = android.hardware.Camera.getNumberOfCameras();
            }
        } catch (Throwable e) {
            return false;
        }
        for (int i = 0; i < numberOfCameras; i++) {

            // A camera whose info cannot be read is skipped, and the loop moves on to the next
            // index.
            try {
                android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera
                        .CameraInfo();
                android.hardware.Camera.getCameraInfo(i, cameraInfo);
                if (!checkFrontCamera && cameraInfo.facing == android.hardware.Camera.CameraInfo
                        .CAMERA_FACING_FRONT) {
                    return true;
                }
                if (checkFrontCamera && cameraInfo.facing == android.hardware.Camera.CameraInfo
                        .CAMERA_FACING_BACK) {
                    return true;
                }
            } catch (Throwable e) {

            }
        }
        return false;
    }

    @Override
    public int getErrorCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185242")) {
            return (Integer) change.ipc$dispatch("185242", new Object[]{this});
        }
        return errorCode;
    }

    @Override
    public boolean isSupported(boolean needTts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "185262")) {
            return (Boolean) change.ipc$dispatch("185262", new Object[]{this, needTts});
        }
        return checkHardware(needTts);
    }

}
