package me.ele.login.biz.exception;

/**
 * Checked exception with only a message, no cause, so the underlying stack trace is not kept.
 */
public class NetworkException extends Exception {

    /**
     * The constructor, only message needed
     *
     * @param msg The error message
     */
    public NetworkException(String msg) {
        super(msg);
    }

}
