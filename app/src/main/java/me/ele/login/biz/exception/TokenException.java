package me.ele.login.biz.exception;

/**
 * Checked exception that holds just an error message; callers must catch or declare it.
 */
public class TokenException extends Exception {

    /**
     * the constructor and super with an errorMsg
     *
     * @param errorMsg the error message
     */
    public TokenException(final String errorMsg) {
        super(errorMsg);
    }
}
