/*
 * Message-less exception that CameraErrorCode.from maps to CAMERA_ON_DISCONNECTED.
 */
package me.ele.scan.biz.image.exception;

public class CameraOnDisconnectedException extends Exception {
    public CameraOnDisconnectedException() {
        super();
    }
}
