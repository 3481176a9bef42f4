package me.ele.login.biz.exception;

/**
 * Checked exception that carries only an error message; callers must handle or declare it.
 */
public class ValidationException extends Exception {

    /**
     * the constructor with an errorMsg
     *
     * @param errorMsg the error message
     */
    public ValidationException(final String errorMsg) {
        super(errorMsg);
    }
}
