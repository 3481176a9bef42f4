/*
 * Checked exception whose four constructors hand an optional message and cause straight to
 * Exception; it adds no state.
 */
package me.ele.pim.android.client.exception;

public class SDKInitException extends Exception {
    public SDKInitException() {
    }


    public SDKInitException(String message) {
        super(message);
    }


    public SDKInitException(String message, Throwable cause) {
        super(message, cause);
    }


    public SDKInitException(Throwable cause) {
        super(cause);
    }

}
