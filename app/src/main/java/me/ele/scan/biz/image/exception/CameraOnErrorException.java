/*
 * Message-less exception that CameraErrorCode.from maps to CAMERA_ON_ERROR.
 */
package me.ele.scan.biz.image.exception;

public class CameraOnErrorException extends Exception {
    public CameraOnErrorException() {
        super();
    }
}
