/*
 * Checked exception whose message is fixed, stating that a checkout must come before the action.
 */
package me.ele.booking.biz.exception;

public class CheckoutRequiredException extends Exception {
    public CheckoutRequiredException() {
        super("before this action, you must checkout ");
    }
}
