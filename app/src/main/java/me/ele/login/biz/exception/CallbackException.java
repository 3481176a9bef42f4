package me.ele.login.biz.exception;

/**
 * Checked exception built from an error message alone, with no wrapped cause.
 */
public class CallbackException extends Exception {

    /**
     * the constructor with an errorMsg
     *
     * @param errorMsg the error message
     */
    public CallbackException(final String errorMsg) {
        super(errorMsg);
    }
}
