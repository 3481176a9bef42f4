package me.ele.pay.model;

/**
 * Whether the user's password-free payment agreement with Alipay is in force.
 */
public enum AgreementStatus {
    ENABLED, DISABLED
}
