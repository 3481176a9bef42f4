package me.ele.login.biz.exception;

/**
 * Checked exception that carries only an error message, so callers must catch or declare it.
 */
public class LoginException extends Exception {

    /**
     * the constructor and super with an errorMsg
     *
     * @param errorMsg the error message
     */
    public LoginException(final String errorMsg) {
        super(errorMsg);
    }
}
