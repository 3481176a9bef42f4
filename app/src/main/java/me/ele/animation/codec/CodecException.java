/*
 * An unchecked exception that the gzip helpers throw in place of IOException, so their callers
 * need no throws clause.
 */
package me.ele.animation.codec;

public class CodecException extends RuntimeException {

    private static final long serialVersionUID = -7506176835942743001L;

    public CodecException(String message, Throwable cause) {
        super(message, cause);
    }

    public CodecException(String message) {
        super(message);
    }
}
