/*
 * A checked exception for the order detail list, with or without a cause.
 */
package me.ele.newretail.order.ui.detail.recycler.exception;

public class DetailException extends Exception {

    public DetailException(String message) {
        super(message);
    }

    public DetailException(String message, Throwable cause) {
        super(message, cause);
    }
}
