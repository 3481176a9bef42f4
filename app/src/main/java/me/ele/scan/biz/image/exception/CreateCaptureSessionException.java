/*
 * Message-less exception that CameraErrorCode.from maps to CREATE_CAPTURE_SESSION.
 */
package me.ele.scan.biz.image.exception;

/**
 * 创建捕获会话时的异常
 */
public final class CreateCaptureSessionException extends Exception {
    public CreateCaptureSessionException() {
        super();
    }
}
