package com.taobao.android.upp.diff.exception;

/**
 * Thrown whenever a difference cannot be computed.
 */
public class DiffException extends Throwable {

    /**
     * Extends Throwable, not Exception, so catch (Exception e) does not catch it.
     */
    private static final long serialVersionUID = 1L;

    public DiffException() {
        super();
    }

    public DiffException(String message) {
        super(message);
    }
}
