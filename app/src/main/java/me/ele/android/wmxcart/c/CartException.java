/*
 * Holds a single error message; it does not extend Throwable, so it cannot be thrown.
 */
package me.ele.android.wmxcart.c;

public class CartException {

    private String message;

    public CartException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
