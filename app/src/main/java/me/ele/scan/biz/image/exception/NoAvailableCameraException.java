/*
 * Message-less exception that CameraErrorCode.from maps to AVAILABLE_CAMERA.
 */
package me.ele.scan.biz.image.exception;

public class NoAvailableCameraException extends Exception {
    public NoAvailableCameraException() {
        super();
    }
}
