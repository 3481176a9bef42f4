/*
 * Checked exception that carries an optional pay code alongside either a message or a cause.
 */
package me.ele.epaycodelib.exception;

import me.ele.base.AppConfig3;

public class PayCodeError extends Exception implements PayCodeProvider {

    private String payCode;

    /**
     * Leaves payCode null, so getPayCode returns null.
     */
    public PayCodeError(String message) {
        super(message);
    }

    public PayCodeError(String message, String payCode) {
        // Appends the pay code to the message only when AppConfig3.debug is set.
        super(AppConfig3.debug ? message + ", paycode = " + payCode : message);
        this.payCode = payCode;
    }

    public PayCodeError(Throwable throwable, String payCode) {
        super(throwable);
        this.payCode = payCode;
    }

    @Override
    public String getPayCode() {
        return payCode;
    }

}
