/*
 * Maps camera exceptions to code strings and Chinese messages. from walks the constants in
 * declaration order and returns the first whose class matches the exception, or null.
 */
package me.ele.scan.biz.image.error;

import android.hardware.camera2.CameraAccessException;

import me.ele.scan.biz.image.exception.CameraOnDisconnectedException;
import me.ele.scan.biz.image.exception.CameraOnErrorException;
import me.ele.scan.biz.image.exception.CameraServiceException;
import me.ele.scan.biz.image.exception.CreateCaptureSessionException;
import me.ele.scan.biz.image.exception.NoAvailableCameraException;
import me.ele.scan.biz.image.exception.OutputSizeException;

public enum CameraErrorCode {
    PREVIEW_SIZE(OutputSizeException.class, "OutputSizeException", "没有合适的输出尺寸"),
    CAMERA_SERVICE(CameraServiceException.class, "CameraServiceException", "相机服务不可用"),
    AVAILABLE_CAMERA(NoAvailableCameraException.class, "AvailableCameraException", "没有可用的相机"),
    CAMERA_ON_DISCONNECTED(CameraOnDisconnectedException.class, "CameraOnDisconnectedException", "相机断开连接"),
    CAMERA_ON_ERROR(CameraOnErrorException.class, "CameraOnErrorException", "相机发生错误"),

    CAMERA_ACCESS(CameraAccessException.class, "CameraAccessException", "相机不可访问"),
    CREATE_CAPTURE_SESSION(CreateCaptureSessionException.class, "CreateCaptureSessionException", "创建捕获会话失败"),
    ;

    /**
     * Matched with isInstance, so subclasses of this class also map to the constant, and an
     * earlier constant wins when classes overlap.
     */
    public final Class<? extends Exception> klass;
    /**
     * Not always the class's simple name: AVAILABLE_CAMERA uses "AvailableCameraException".
     */
    public final String code;
    public final String message;

    CameraErrorCode(Class<? extends Exception> klass, String code, String message) {
        this.klass = klass;
        this.code = code;
        this.message = message;
    }

    /**
     * A null argument or an unlisted type such as IllegalStateException returns null, so callers
     * must handle that.
     */
    public static CameraErrorCode from(Exception e) {
        for (CameraErrorCode errorCode : values()) {
            if (errorCode.klass.isInstance(e)) {
                return errorCode;
            }
        }
        return null;
    }
}
