package me.ele.epaycodelib.exception;

import me.ele.base.DebugConfig;

/**
 * 付款码异常
 */

public class PayCodeException extends Exception implements PayCodeProvider {

    private String payCode;

    /**
     * Keeps the pay code, but the message comes only from the cause.
     */
    public PayCodeException(Throwable tr, String payCode) {
        super(tr);
        this.payCode = payCode;
    }

    public PayCodeException(String msg, String payCode) {
        // the pay code is only appended to the message in debug builds
        super(DebugConfig.DEBUG ? (msg + ", paycode = " + payCode) : msg);
        this.payCode = payCode;
    }

    /**
     * The pay code stays null, so getPayCode() returns null.
     */
    public PayCodeException(String msg) {
        super(msg);
    }

    @Override
    public String getPayCode() {
        return payCode;
    }
}
