/*
 * Checked exception from store calls; IMGroupImpl catches it, prints the stack trace and skips its
 * remaining steps.
 */
package me.ele.pim.android.client.exception;

public class SDKStoreException extends Exception {
    public SDKStoreException() {
    }


    public SDKStoreException(String message) {
        super(message);
    }


    public SDKStoreException(String message, Throwable cause) {
        super(message, cause);
    }


    public SDKStoreException(Throwable cause) {
        super(cause);
    }

}
