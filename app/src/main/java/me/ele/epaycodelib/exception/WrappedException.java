/*
 * Checked exception that just wraps a cause, with no message of its own.
 */
package me.ele.epaycodelib.exception;

/**
 * 封装异常
 */

public class WrappedException extends Exception {

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
