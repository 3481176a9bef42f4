package me.ele.pay.model;

/**
 * How closing the Alipay password-free agreement ended.
 */
public enum CloseResult {
    SUCCESS, FAILURE
}
