/*
 * Checked exception for shop data failures, carrying a message and optionally the underlying
 * cause.
 */
package me.ele.newretail.shop.data.exception;

public class ShopDataException extends Exception {
    public ShopDataException(String message) {
        super(message);
    }

    public ShopDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
