package me.ele.pay.model;

/**
 * How signing the Alipay password-free agreement ended, as Alipay's callback reports it.
 */
public enum OpenResult {
    SUCCESS, FAILURE
}
