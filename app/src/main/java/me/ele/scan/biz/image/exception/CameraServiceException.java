/*
 * Message-less exception that CameraErrorCode.from maps to CAMERA_SERVICE.
 */
package me.ele.scan.biz.image.exception;

public class CameraServiceException extends Exception {
    public CameraServiceException() {
        super();
    }
}
