/*
 * Decides whether the device can run the biometric flow by checking, in order, NEON support, the
 * CPU ABI, an x86 CPU outside debug mode and the presence of a back camera. inspect calls
 * checkDeviceSupport, which resets errorCode to 0 and stops at the first failing check, leaving
 * that check's code for getErrorCode to report. hasCameraFacing counts cameras through the
 * android.hardware.Camera API and looks for one facing the requested way.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;

import com.alibaba.security.common.utils.SystemUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 设备检测,包括以下信息：NEON支持、CPU类型、是否具有对应的摄像头
 */
public class DeviceCapabilityInspector implements DeviceCapabilityCheck {
    private static transient IpChange $ipChange;

    public static final String TAG = "CommonInspector";

    public Context context;
    /* 错误码 */
    public int errorCode;

    public DeviceCapabilityInspector(Context context) {
        this.context = context;
    }

    @Override
    public int getErrorCode() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171882")){
            return ((Integer) change.ipc$dispatch("171882", new Object[]{this})).intValue();
        }else{
            return errorCode;
        }
    }

    @Override
    public boolean inspect(boolean debug) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171905")){
            return ((Boolean) change.ipc$dispatch("171905", new Object[]{this, debug})).booleanValue();
        }else{
            return checkDeviceSupport(debug);
        }
    }

    private boolean checkDeviceSupport(boolean debug) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171928")){
            return ((Boolean) change.ipc$dispatch("171928", new Object[]{this, debug})).booleanValue();
        }else{
            //默认设备支持
            errorCode = 0;
            //系统是否支持neon
            if (!SystemUtils.supportNEON()) {
                // Set for any ABI when NEON is missing; the later checks are then not reached.
                errorCode = -10100;
                return false;
            }
            //cpu是否支持 armeabi-v7a armeabi x86 arm64-v8a
            if (!"armeabi-v7a".equalsIgnoreCase(Build.CPU_ABI) &&
                    !"armeabi".equalsIgnoreCase(Build.CPU_ABI) &&
                    !"x86".equalsIgnoreCase(Build.CPU_ABI) &&
                    !"arm64-v8a".equalsIgnoreCase(Build.CPU_ABI)) {
                // Build.CPU_ABI is compared case-insensitively against four names; for example
                // "mips" ends here with -10104.
                errorCode = -10104;
                return false;
            }
            //是否是调试模式
            if (!debug) {
                // When SystemUtils.isCpuX86 reports x86, the device is rejected unless debug is
                // true, even though "x86" passed the ABI list above.
                if (SystemUtils.isCpuX86()) {
                    errorCode = -10105;
                    return false;
                }
            }
            //是否有后置摄像头
            if (!hasCameraFacing(true)) {
                // Only a back-facing camera is required; a device with just a front camera fails
                // here.
                errorCode = -10101;
                return false;
            }
            return true;
        }
    }


    /**
     * 查看是否有指定朝向的摄像头，true为后置，false为前置
     */
    private boolean hasCameraFacing(boolean backFacing) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "171939")){
            return ((Boolean) change.ipc$dispatch("171939", new Object[]{this, backFacing})).booleanValue();
        }else{
            int cameraCount;
            try{
                cameraCount = 0;
                // Build.VERSION.SDK is parsed as a number; at SDK 8 or below cameraCount stays 0
                // and the method returns false, and a parse or camera query failure also returns
                // false.
                if(Integer.parseInt(Build.VERSION.SDK) > 8) {
                    cameraCount = Camera.getNumberOfCameras();
                }
            }catch (Throwable t) {
                return false;
            }
            for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                // A failure reading one camera's info is ignored and the loop moves on to the next
                // index.
                try {
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(camIdx, cameraInfo);
                    if (!backFacing && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ) {
                        return true;
                    }
                    if (backFacing && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                        return true;
                    }
                }catch (Throwable t) {
                }
            }
            // Reached when no camera has the requested facing or the count was 0.
            return false;
        }
    }

}
