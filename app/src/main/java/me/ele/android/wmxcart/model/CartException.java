/*
 * Carries an error message to cart callbacks; a plain holder, not a Throwable.
 */
package me.ele.android.wmxcart.model;

public class CartException {
    private String message;

    public CartException(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
