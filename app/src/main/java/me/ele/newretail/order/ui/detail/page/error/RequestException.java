/*
 * Checked exception that carries a message and, optionally, the cause of a failed request.
 */
package me.ele.newretail.order.ui.detail.page.error;

public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }

    public RequestException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
