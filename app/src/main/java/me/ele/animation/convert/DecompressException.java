/*
 * Unchecked exception for failed decompression, carrying a message and optionally the underlying
 * cause.
 */
package me.ele.animation.convert;

public class DecompressException extends RuntimeException {
    private static final long serialVersionUID = -7506176835942743001L;


    public DecompressException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecompressException(String message) {
        super(message);
    }
}
