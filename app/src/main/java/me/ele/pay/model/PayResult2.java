/*
 * Carries a payment outcome, a PayMethod status, a message and a trade number, set by the
 * constructor and read through getters.
 */
package me.ele.pay.model;

public class PayResult2 {

    PayMethod status;
    String message;
    String tradeNo;

    /**
     * Stores each argument as given with no null checks, so any getter may return null.
     */
    public PayResult2(PayMethod status, String message, String tradeNo) {
        this.status = status;
        this.message = message;
        this.tradeNo = tradeNo;
    }

    public PayMethod getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
