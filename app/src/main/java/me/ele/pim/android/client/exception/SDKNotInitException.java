/*
 * Checked exception carrying only an optional message and cause, passed unchanged to Exception by
 * its four constructors.
 */
package me.ele.pim.android.client.exception;

public class SDKNotInitException extends Exception {
    public SDKNotInitException() {
    }


    public SDKNotInitException(String message) {
        super(message);
    }


    public SDKNotInitException(String message, Throwable cause) {
        super(message, cause);
    }


    public SDKNotInitException(Throwable cause) {
        super(cause);
    }

}
