/*
 * Maps camera-related exception types to error entries, each carrying a short code string and a
 * human-readable message. The from lookup turns a caught exception into its matching entry, or
 * null when none of the listed types applies.
 */
package me.ele.scan.biz.camera.error;

import android.hardware.camera2.CameraAccessException;

import androidx.annotation.Nullable;

import me.ele.scan.biz.camera.exception.AvailableCameraException;
import me.ele.scan.biz.camera.exception.CameraOnDisconnectedException;
import me.ele.scan.biz.camera.exception.CameraOnErrorException;
import me.ele.scan.biz.camera.exception.CameraServiceException;
import me.ele.scan.biz.camera.exception.CreateCaptureSessionException;
import me.ele.scan.biz.camera.exception.OutputSizeException;

public enum CameraError {
    PREVIEW_SIZE(OutputSizeException.class, "OutputSizeException", "没有合适的输出尺寸"),
    CAMERA_SERVICE(CameraServiceException.class, "CameraServiceException", "相机服务不可用"),
    AVAILABLE_CAMERA(AvailableCameraException.class, "AvailableCameraException", "没有可用的相机"),
    CAMERA_ON_DISCONNECTED(CameraOnDisconnectedException.class, "CameraOnDisconnectedException", "相机断开连接"),
    CAMERA_ON_ERROR(CameraOnErrorException.class, "CameraOnErrorException", "相机发生错误"),
    CAMERA_ACCESS(CameraAccessException.class, "CameraAccessException", "相机不可访问"),
    CREATE_CAPTURE_SESSION(CreateCaptureSessionException.class, "CreateCaptureSessionException", "创建捕获会话失败");

    /**
     * The exception type this entry matches by instanceof, so subclasses of it also map here.
     */
    public final Class<? extends Exception> klass;
    public final String code;
    public final String message;

    CameraError(Class<? extends Exception> klass, String code, String message) {
        this.klass = klass;
        this.code = code;
        this.message = message;
    }


    /**
     * Scans the entries in declaration order and returns the first whose type matches, so if types
     * ever overlapped, the earlier entry would win. A null argument, or an exception of any
     * unlisted type, falls through to null. Callers must handle that case.
     */
    @Nullable
    public static CameraError from(Exception exception) {

        for (CameraError value : CameraError.values()) {
            if (value.klass.isInstance(exception)) {
                return value;
            }

        }
        return null;
    }

}
