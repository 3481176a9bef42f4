package me.ele.pay.model;

/**
 * The pay token the server hands out, with the base url of the pay requests and how long the
 * payment password stays locked.
 */
public interface TokenInfo {
    String getBaseUrl();

    String getToken();

    /** Milliseconds until the locked payment password can be tried again; 0 when not locked. */
    long getPaymentPwdLockRemainTime();
}
