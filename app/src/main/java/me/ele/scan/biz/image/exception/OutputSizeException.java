/*
 * Message-less exception that CameraErrorCode.from maps to PREVIEW_SIZE.
 */
package me.ele.scan.biz.image.exception;

/**
 * 无合适的输出 size
 */
public class OutputSizeException extends Exception {
    public OutputSizeException() {
        super();
    }
}
