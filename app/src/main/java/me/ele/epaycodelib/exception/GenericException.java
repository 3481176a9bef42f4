/*
 * Plain checked exception built from a message, a cause or both, adding nothing beyond Exception.
 */
package me.ele.epaycodelib.exception;

public class GenericException extends Exception {

    public GenericException(String msg) {
        super(msg);
    }

    public GenericException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public GenericException(Throwable throwable) {
        super(throwable);
    }
}
