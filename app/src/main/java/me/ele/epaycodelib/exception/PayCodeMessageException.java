/*
 * Carries a message and pay code; debug builds append the pay code to the message.
 */
package me.ele.epaycodelib.exception;

public class PayCodeMessageException extends PayCodeException {
    public PayCodeMessageException(String msg, String payCode) {
        super(msg, payCode);
    }
}
