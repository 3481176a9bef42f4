package me.ele.pay.model;

/**
 * Why a payment step failed: a code and a message the pay page shows.
 */
public interface PayFailure {
    String getCode();

    String getMessage();
}
